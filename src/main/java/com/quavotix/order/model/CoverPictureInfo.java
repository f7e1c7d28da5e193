/*
 * Holds a picture's address as text and its background marker as an int, which reads 0 when the
 * source gives none.
 */
package com.quavotix.order.model;

/**
 * One picture of FacePage.xml; IsCoverBg 1 marks the cover background.
 */
public class CoverPictureInfo {

	private String imageUrl;
	private int isCoverBg;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getIsCoverBg() {
		return isCoverBg;
	}

	public void setIsCoverBg(int isCoverBg) {
		this.isCoverBg = isCoverBg;
	}

}
