/*
 * Holds one table's data as mutable properties: a result string, area code and name, two ids, and
 * table details both as one string and as a list of strings.
 */
package com.quavotix.order.model;

import java.util.ArrayList;

public class TableInfo {
	private String result=null;
	private String areaCode=null;
	private String areaName=null;
	private String tableId=null;
	/**
	 * Both _id and tableId are stored independently, and nothing here keeps them in step.
	 */
	private String _id=null;
	private String tableInfos= null;
	/**
	 * The list counterpart of tableInfos; the two are set separately, so setting one leaves the
	 * other unchanged.
	 */
	private ArrayList<String>tableInfo=null;
	/**
	 * Unlike the other fields, these three start with fixed prefix text instead of null, and their
	 * getters return that prefix until a setter replaces it.
	 */
	private String categoryInfo="var CategoryInfo='";
	private String seatCategory="var SeatCategory={";
	private String seatInfo="var SeatInfo={";
	
	
	
	public String getCategoryInfo() {
		return categoryInfo;
	}
	public void setCategoryInfo(String categoryInfo) {
		this.categoryInfo = categoryInfo;
	}
	public String getSeatCategory() {
		return seatCategory;
	}
	public void setSeatCategory(String seatCategory) {
		this.seatCategory = seatCategory;
	}
	public String getSeatInfo() {
		return seatInfo;
	}
	public void setSeatInfo(String seatInfo) {
		this.seatInfo = seatInfo;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getTableInfos() {
		return tableInfos;
	}
	public void setTableInfos(String tableInfos) {
		this.tableInfos = tableInfos;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen through this
	 * object.
	 */
	public ArrayList<String> getTableInfo() {
		return tableInfo;
	}
	public void setTableInfo(ArrayList<String> tableInfo) {
		this.tableInfo = tableInfo;
	}

	
	
}
