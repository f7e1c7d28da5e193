/*
 * Adds two string fields to the login answer's fields by inheritance, so a single object carries
 * both sets.
 */
package com.quavotix.order.model;

/**
 * The record of a menu package on the SD card (junchu/updateRecord.xml), filled by
 * UpdateRecordHandler: a login answer's fields plus the screen size and density it was made for.
 */
public class UpdateRecordInfo extends UserLoginInfo {

	/**
	 * Screen size and density are kept as text, so comparing them with the device's values means
	 * matching or parsing strings.
	 */
	private String display;
	private String density;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(String density) {
		this.density = density;
	}
}
