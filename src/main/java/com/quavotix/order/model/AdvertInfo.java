/*
 * Plain holder of one ad's fields, with a getter and setter for each and no checks.
 */
package com.quavotix.order.model;

/**
 * One ad of adinfo.xml (and helpimage.xml): type 1 text, 2 picture, 3 video.
 */
public class AdvertInfo {

	/**
	 * The id is a long here, unlike the int ids of the other models.
	 */
	private long _id;
	/**
	 * Nothing limits type to the listed values; any int is kept, and an unset type reads 0.
	 */
	private int type;
	private String title;
	private String content;
	private String advUrl;
	/**
	 * String fields that are never set read null.
	 */
	private String sourcePath;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

}
