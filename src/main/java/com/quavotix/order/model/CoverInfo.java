/*
 * Plain holder of one button's look, position and behaviour, with a getter and setter per field
 * and no checks or derived values.
 */
package com.quavotix.order.model;

/**
 * One button of coverxml.xml, placed on the 1024x720 design grid. Keeps Object's toString, which SetViewStyleUtils matches on.
 */
public class CoverInfo {

	/**
	 * The id is an int here, unlike AdvertInfo's long, and nothing keeps it unique.
	 */
	private int _id;
	private String name;
	/**
	 * The background is kept as one string; nothing here splits or checks it.
	 */
	private String backGroundPInfo;
	/**
	 * A float, so fractional sizes survive; it reads 0 when never set.
	 */
	private float fontSize;
	/**
	 * The colour stays text; this class never turns it into a colour value.
	 */
	private String fontColor;
	/**
	 * Padding and margin are four separate ints each, one per side, and negative values are not
	 * rejected.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * The margins default to 0 when the source gives none, like every int field here.
	 */
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	/**
	 * x, y, width and height are plain ints on the design grid. Nothing here scales them to the
	 * screen or keeps width and height positive.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * action and url are free text with no checks, and either reads null when unset.
	 */
	private String action;
	private String url;
	/**
	 * This is an int flag, not a boolean, so readers compare numbers and any value is accepted.
	 */
	private int isVisibility;
	/**
	 * Gravity is kept as a string; this class does not map it to a platform gravity.
	 */
	private String gravity;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackGroundPInfo() {
		return backGroundPInfo;
	}

	public void setBackGroundPInfo(String backGroundPInfo) {
		this.backGroundPInfo = backGroundPInfo;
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

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public int getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsVisibility() {
		return isVisibility;
	}

	public void setIsVisibility(int isVisibility) {
		this.isVisibility = isVisibility;
	}

	public String getGravity() {
		return gravity;
	}

	public void setGravity(String gravity) {
		this.gravity = gravity;
	}

}
