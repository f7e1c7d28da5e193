/*
 * Carries an operation's result code, error level and error message through plain getters and
 * setters.
 */
package com.quavotix.order.model;

public class OperatorResultInfo {

	/**
	 * Starts at -2, and errorLevel at 0, until a setter runs.
	 */
	private int result = -2;
	private int errorLevel = 0;
	private String errMsg = null;
	
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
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
	
}
