/*
 * Plain holder of the login answer's fields, with a getter and setter for each and no checks or
 * conversions. UpdateRecordInfo extends it, so any field added here shows up in that record too.
 */
package com.quavotix.order.model;

import java.util.ArrayList;

/**
 * Answer of the server's CheckCustomer request, filled by LoginInfoParser.
 */
public class UserLoginInfo {

	/**
	 * result and errMsg are text, and both read null when unset.
	 */
	private String result;
	/**
	 * An int, which reads 0 when never set.
	 */
	private int errorLevel;
	private String errMsg;
	private String shopId;
	private String shopCode;
	/**
	 * ip and port are both strings, so a caller that needs a port number must parse it.
	 */
	private String ip;
	private String port;
	/**
	 * An int flag; any value is kept, and it reads 0 when unset.
	 */
	private int flag;
	/**
	 * style and the three skin fields are free text, null when unset; none of them is checked as a
	 * path.
	 */
	private String style;
	private String skinName;
	private String skinPath;
	private String skinResPath;
	/**
	 * Kept as text; this class does not restrict what values it takes.
	 */
	private String configurationXMLType;
	/**
	 * A double, so a total above int range still fits; no unit is recorded here.
	 */
	private double allfileSize;
	/**
	 * The version stays text; this class never compares versions.
	 */
	private String version;
	/**
	 * An int count, which reads 0 when never set.
	 */
	private int downLoadFileCount;
	/**
	 * The list is held by reference: the getter returns, and the setter stores, the very list
	 * passed in. So changes on either side show on both, and it is null until set.
	 */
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

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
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
