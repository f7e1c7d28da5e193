/*
 * Plain holder of one entry's name, title, id and style, with a getter and setter per field and no
 * checks.
 */
package com.quavotix.order.model;

/**
 * One entry of dataxml.xml, keyed by its Title.
 */
public class OtherStringInfo {

	private String name;
	private String title;
	/**
	 * An int id, which reads 0 when never set.
	 */
	private int id;
	/**
	 * fontSize is a float and fontColor stays text; this class converts neither.
	 */
	private float fontSize;
	private String fontColor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
