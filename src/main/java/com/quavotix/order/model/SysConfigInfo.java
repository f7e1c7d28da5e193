/*
 * Holds three interval values as strings plus an int order mode, with getters and setters and no
 * parsing or checks.
 */
package com.quavotix.order.model;

/**
 * 本地保存服务器定时更新任务的时间间隔
 */
public class SysConfigInfo {
	private String checkOrderTime = null;//定时更新菜品状态
	private String checkLowMoneyTime = null;//定时更新包厢低消
	private String querySeatInfoTime = null;//定时更新包厢信息
	/**
	 * Defaults to 0. The three interval strings stay null until set, so readers must handle null.
	 */
	private int orderMode = 0;
	
	public String getCheckOrderTime() {
		return checkOrderTime;
	}
	public void setCheckOrderTime(String checkOrderTime) {
		this.checkOrderTime = checkOrderTime;
	}
	public String getCheckLowMoneyTime() {
		return checkLowMoneyTime;
	}
	public void setCheckLowMoneyTime(String checkLowMoneyTime) {
		this.checkLowMoneyTime = checkLowMoneyTime;
	}
	public String getQuerySeatInfoTime() {
		return querySeatInfoTime;
	}
	public void setQuerySeatInfoTime(String querySeatInfoTime) {
		this.querySeatInfoTime = querySeatInfoTime;
	}
	public int getOrderMode() {
		return orderMode;
	}
	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}
	
}
