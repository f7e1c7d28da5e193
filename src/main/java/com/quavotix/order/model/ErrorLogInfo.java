/*
 * Holds one recorded error: an app name and package, the error text, a time string and a database
 * id. Its one persistence call, save, gets an ErrorLogInfoDao from the shared factory, stores this
 * object and closes the DAO afterward.
 */
package com.quavotix.order.model;

import android.content.Context;

import com.quavotix.order.dao.ErrorLogInfoDao;

public class ErrorLogInfo {
	private static DAOFactory daoFactory = DAOFactory.getInstance();
	private Long _id; 
	private String _appName;
	private String _appPackage;
	private String _errorInfo;
	private String _time;
	public ErrorLogInfo(){
	}
	public ErrorLogInfo(long id,String title,String pakegename,String info,String time){
		this._id = id;
		this._appName = title;
		this._appPackage = pakegename;
		this._errorInfo = info;
		this._time = time;
	}
	public ErrorLogInfo(long id,ErrorLogInfo info){
		// Copies every field of info except the id, which is replaced by the given one; info must
		// not be null.
		this(id,info._appName,info._appPackage,info._errorInfo,info._time);
	}
	public  synchronized   ErrorLogInfo  save (Context aContext){
		// Synchronized on this instance. It returns whatever the DAO's save returns, and the
		// finally block closes the DAO even when save throws.
		ErrorLogInfoDao dao = null;
		try {
			dao = daoFactory.getErrorLogInfoDao(aContext);
			return dao.save(this);
		 } finally {
			 dao.close();
		 }
	}
	public Long get_id() {
		return _id;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public String get_appName() {
		return _appName;
	}
	public void set_appName(String _appName) {
		this._appName = _appName;
	}
	public String get_appPackage() {
		return _appPackage;
	}
	public void set_appPackage(String _appPackage) {
		this._appPackage = _appPackage;
	}
	public String get_errorInfo() {
		return _errorInfo;
	}
	public void set_errorInfo(String _errorInfo) {
		this._errorInfo = _errorInfo;
	}
	public String get_time() {
		return _time;
	}
	public void set_time(String _time) {
		this._time = _time;
	}
}
