/*
 * Holds one reservation: a string id, a head count, one seat number and name, and strings for all
 * seat numbers and names.
 */
package com.quavotix.order.model;

public class ReserveInfo {

	/**
	 * The id is a String here, unlike the Long ids of the DAO-backed models.
	 */
	private String _id;
	private String allSeatNo;
	/**
	 * An int, so it reads as 0 when never set.
	 */
	private int numPeople;
	private String seatNo;
	private String allSeatName;
	private String seatName;
	
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getNumPeople() {
		return numPeople;
	}

	public void setNumPeople(int numPeople) {
		this.numPeople = numPeople;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getAllSeatNo() {
		return allSeatNo;
	}

	public void setAllSeatNo(String allSeatNo) {
		this.allSeatNo = allSeatNo;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getAllSeatName() {
		return allSeatName;
	}

	public void setAllSeatName(String allSeatName) {
		this.allSeatName = allSeatName;
	}
	
	
	
}
