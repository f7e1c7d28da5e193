/*
 * Holds one record of device, software, shop and account details with a creation time. Each of
 * save, findAll and deleteById takes a DAO from the shared DAOFactory, delegates the work to it,
 * and closes it in a finally block, so the DAO is closed even when the call throws.
 */
package com.quavotix.order.model;

import android.content.Context;

import com.quavotix.order.dao.AddFirstUInfoDao;

import java.util.Date;
import java.util.List;

public class AddFirstUInfo {
	
	/**
	 * Shared factory singleton used by every persistence method of this class.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	
	private  Long id=null;
	private  String pSn=null;
	private  String softName=null;
	private String softVersion=null;
	private  String softSkin=null;
	private  String softColor=null;
	private  String softDisplay=null;
	private  String softSdkVersion=null;
	private  String softDensity=null;
	private  String softIp=null;
	private  String loadNumber=null;
	private  String shopCode=null;
	private  String userName=null;
	private  String password=null;
	private  String datePackageVersion=null;
	private  Date createTime=null;
	
	public AddFirstUInfo(){
		
	}
	
	/**
	 * Arguments map in order to the fields; versionNumber goes to datePackageVersion and dataTime
	 * to createTime.
	 */
	public AddFirstUInfo(Long id,String psn,String softname,String softversion,
			String softSkin,String softColor,String softDisplay,String softSdkVersion,
			String softDensity,String softIp,String loadnumber,String shopcode,
			String username,String password,String versionNumber,Date dataTime){
		this.id=id;
		this.pSn=psn;
		this.softName=softname;
		this.softVersion=softversion;
		this.softSkin=softSkin;
		this.softColor=softColor;
		this.softDisplay=softDisplay;
		this.softSdkVersion=softSdkVersion;
		this.softDensity=softDensity;
		this.softIp=softIp;
		this.loadNumber=loadnumber;
		this.shopCode=shopcode;
		this.userName=username;
		this.password=password;
		this.datePackageVersion=versionNumber;
		this.createTime=dataTime;
	}
	
	/**
	 * Copies every field of other except the id, which comes from the first argument, for example
	 * to pair a saved record with its newly assigned id.
	 */
	public AddFirstUInfo(Long id, AddFirstUInfo other) {
		this(id, other.pSn, other.softName, other.softVersion,other.softSkin,
				other.softColor,other.softDisplay,other.softSdkVersion,
				other.softDensity,other.softIp,other.loadNumber,other.shopCode,
				other.userName,other.password,other.datePackageVersion,other.createTime);
	 }
	
	/**
	 * Returns whatever the DAO's save returns. The synchronized lock is this object only, so saves
	 * on different instances can still run at once.
	 */
	public synchronized AddFirstUInfo save(Context aContext){
		AddFirstUInfoDao dao=null;
		try {
		dao=daoFactory.getAddFirstUInfoDao(aContext);
        return dao.save(this);
		}
		finally {
			// dao stays null if the factory call throws, and this check keeps close from being
			// called on it.
			if (dao != null) {
				dao.close();
			}
	    }
	}
	
	/**
	 * Static and not synchronized, unlike save and deleteById.
	 */
	public static List<AddFirstUInfo> findAll(Context aContext){
		AddFirstUInfoDao dao=null;
		try {
			dao = daoFactory.getAddFirstUInfoDao(aContext);
			return dao.findAll();
		}
		finally {
			if (dao != null)
				dao.close();
		}
		
	}
	
	/**
	 * Deletes the row with the given _id argument, not this object's own id field.
	 */
	public synchronized void deleteById (Context aContext,long _id){
		AddFirstUInfoDao dao=null;
		try {
			dao=daoFactory.getAddFirstUInfoDao(aContext);
			dao.deleteById(_id);
		}
		finally {
			if (dao != null)
				dao.close();
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The accessor names keep the field's lower-case p, as getpSn and setpSn.
	 */
	public String getpSn() {
		return pSn;
	}

	public void setpSn(String pSn) {
		this.pSn = pSn;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public String getSoftSkin() {
		return softSkin;
	}

	public void setSoftSkin(String softSkin) {
		this.softSkin = softSkin;
	}

	public String getSoftColor() {
		return softColor;
	}

	public void setSoftColor(String softColor) {
		this.softColor = softColor;
	}

	public String getSoftDisplay() {
		return softDisplay;
	}

	public void setSoftDisplay(String softDisplay) {
		this.softDisplay = softDisplay;
	}

	public String getSoftSdkVersion() {
		return softSdkVersion;
	}

	public void setSoftSdkVersion(String softSdkVersion) {
		this.softSdkVersion = softSdkVersion;
	}

	public String getSoftDensity() {
		return softDensity;
	}

	public void setSoftDensity(String softDensity) {
		this.softDensity = softDensity;
	}

	public String getSoftIp() {
		return softIp;
	}

	public void setSoftIp(String softIp) {
		this.softIp = softIp;
	}

	public String getLoadNumber() {
		return loadNumber;
	}

	public void setLoadNumber(String loadNumber) {
		this.loadNumber = loadNumber;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatePackageVersion() {
		return datePackageVersion;
	}

	public void setDatePackageVersion(String datePackageVersion) {
		this.datePackageVersion = datePackageVersion;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	

	
}
