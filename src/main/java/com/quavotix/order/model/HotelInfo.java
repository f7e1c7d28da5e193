/*
 * Plain holder for a hotel's name, a color string, a description message and a float size, each
 * with a getter and setter and no logic.
 */
package com.quavotix.order.model;

public class HotelInfo {
	private String hotelName;
	private String hotelColor;
	private String descMsg;
	
	/**
	 * Stays 0 until setHotelSize is called.
	 */
	private float hotelSize;

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelColor() {
		return hotelColor;
	}

	public void setHotelColor(String hotelColor) {
		this.hotelColor = hotelColor;
	}

	public float getHotelSize() {
		return hotelSize;
	}

	public void setHotelSize(float hotelSize) {
		this.hotelSize = hotelSize;
	}

	public String getDescMsg() {
		return descMsg;
	}

	public void setDescMsg(String descMsg) {
		this.descMsg = descMsg;
	}

	
}
