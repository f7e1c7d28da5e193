/*
 * Plain holder of one control's texts, look, position and behaviour, with a getter and setter per
 * field and nothing checked or derived.
 */
package com.quavotix.order.model;

/**
 * One control of ordermain.xml, placed on the 1024x720 design grid. Keeps Object's toString, which SetViewStyleUtils matches on.
 */
public class OrderStringInfo {

	/**
	 * The id is an int here, unlike AdvertInfo's long, and nothing keeps it unique.
	 */
	private int id;
	/**
	 * title, name and eName are three separate texts, and any of them may be null.
	 */
	private String title;
	private String name;
	/**
	 * The accessors for this field are spelled geteName and seteName, so search for those names,
	 * not getEName.
	 */
	private String eName;
	/**
	 * Ties the control to a layout by that layout's id; nothing here checks that the layout
	 * exists.
	 */
	private int belongLayoutId;
	/**
	 * The normal and the pressed background are kept apart so the pressed look can differ. Either
	 * one reads null when unset.
	 */
	private String normalBackGroundPInfo;
	private String downBackGroundPInfo;
	/**
	 * A float, which reads 0 when never set.
	 */
	private float fontSize;
	/**
	 * Font colours come in the same pair, normal and pressed, both kept as text and neither
	 * converted here.
	 */
	private String normalFontColor;
	private String downFontColor;
	/**
	 * Padding and margin are four separate ints each, one per side, and negative values are not
	 * rejected.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * The margins read 0 when never set, like every int field here.
	 */
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	/**
	 * Position and size are plain ints on the design grid. Nothing here scales them or keeps width
	 * and height positive.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Free text with no checks, null when unset.
	 */
	private String action;
	/**
	 * This is an int flag, not a boolean, and any value is kept.
	 */
	private int isVisibility;
	/**
	 * Kept as a string; this class does not turn it into a platform gravity.
	 */
	private String gravity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public int getBelongLayoutId() {
		return belongLayoutId;
	}

	public void setBelongLayoutId(int belongLayoutId) {
		this.belongLayoutId = belongLayoutId;
	}

	public String getNormalBackGroundPInfo() {
		return normalBackGroundPInfo;
	}

	public void setNormalBackGroundPInfo(String normalBackGroundPInfo) {
		this.normalBackGroundPInfo = normalBackGroundPInfo;
	}

	public String getDownBackGroundPInfo() {
		return downBackGroundPInfo;
	}

	public void setDownBackGroundPInfo(String downBackGroundPInfo) {
		this.downBackGroundPInfo = downBackGroundPInfo;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public String getNormalFontColor() {
		return normalFontColor;
	}

	public void setNormalFontColor(String normalFontColor) {
		this.normalFontColor = normalFontColor;
	}

	public String getDownFontColor() {
		return downFontColor;
	}

	public void setDownFontColor(String downFontColor) {
		this.downFontColor = downFontColor;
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
