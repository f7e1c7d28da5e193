/*
 * Plain holder that pairs a key with its text and display style, with no checks.
 */
package com.quavotix.order.model;

/**
 * One text of stringxml.xml/promptxml.xml, keyed by the local string resource's value.
 */
public class StringInfo {

	/**
	 * The key and the text are separate strings, both null until set.
	 */
	private String strKey;
	private String strInfo;
	/**
	 * fontSize is a float and fontColor stays text; they read 0 and null when never set.
	 */
	private float fontSize;
	private String fontColor;

	public String getStrKey() {
		return strKey;
	}

	public void setStrKey(String strKey) {
		this.strKey = strKey;
	}

	public String getStrInfo() {
		return strInfo;
	}

	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

}
