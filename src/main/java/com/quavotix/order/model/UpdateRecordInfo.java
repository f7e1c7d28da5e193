package com.quavotix.order.model;

import java.util.ArrayList;

/**
 * The record of a menu package on the SD card (junchu/updateRecord.xml), filled by UpdateRecordHandler.
 */
public class UpdateRecordInfo {

	private String result;
	private int errorLevel;
	private String errMsg;
	private String style;
	private String display;
	private String density;
	private String skinName;
	private String skinPath;
	private String skinResPath;
	private String configurationXMLType;
	private double allfileSize;
	private String version;
	private int downLoadFileCount;
	private ArrayList<String> dataList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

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

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getSkinPath() {
		return skinPath;
	}

	public void setSkinPath(String skinPath) {
		this.skinPath = skinPath;
	}

	public String getSkinResPath() {
		return skinResPath;
	}

	public void setSkinResPath(String skinResPath) {
		this.skinResPath = skinResPath;
	}

	public String getConfigurationXMLType() {
		return configurationXMLType;
	}

	public void setConfigurationXMLType(String configurationXMLType) {
		this.configurationXMLType = configurationXMLType;
	}

	public double getAllfileSize() {
		return allfileSize;
	}

	public void setAllfileSize(double allfileSize) {
		this.allfileSize = allfileSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDownLoadFileCount() {
		return downLoadFileCount;
	}

	public void setDownLoadFileCount(int downLoadFileCount) {
		this.downLoadFileCount = downLoadFileCount;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList;
	}

}
