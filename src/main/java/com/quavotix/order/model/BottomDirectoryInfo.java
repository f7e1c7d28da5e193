/*
 * Holds the display data for one bottom directory button: its name, URL, serial number, an
 * alternate-language label, font size, the Button it is bound to, and two colour strings. The
 * colours are kept as strings and not parsed here.
 */
package com.quavotix.order.model;

import android.widget.Button;

public class BottomDirectoryInfo {
	private String name;
	private String url;
	/**
	 * Defaults to 0 until set.
	 */
	private int serialNumber = 0;
	private String otherLanguage;
	private float fontSize;
	/**
	 * A reference to a live view is held, so this object lives as long as whatever keeps it.
	 */
	private Button button;
	private String normalColor;
	private String downColor;

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public String getOtherLanguage() {
		return otherLanguage;
	}

	public void setOtherLanguage(String l) {
		this.otherLanguage = l;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(String normalColor) {
		this.normalColor = normalColor;
	}

	public String getDownColor() {
		return downColor;
	}

	public void setDownColor(String downColor) {
		this.downColor = downColor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * getFostSize and setFostSize read and write the fontSize field despite their spelling.
	 */
	public float getFostSize() {
		return fontSize;
	}

	public void setFostSize(float fostSize) {
		this.fontSize = fostSize;
	}

}
