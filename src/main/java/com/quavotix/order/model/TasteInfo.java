/*
 * Holds a taste's id and name as strings. Because the id stays text, an id with leading zeros
 * keeps them when it is put into a page name.
 */
package com.quavotix.order.model;

/**
 * One entry of taste.xml: the taste's id names its page foodview_T<id>_0.html.
 */
public class TasteInfo {

	private String stateID;
	private String stateName;

	public String getStateID() {
		return stateID;
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

}
