/*
 * Plain holder of three string fields with a getter and setter each. Nothing is checked, a field
 * never set reads null, and the version is kept as text, not a number.
 */
package com.quavotix.order.model;

/**
 * Answer of the server's CheckSoftVersion request: a newer app package and where to get it.
 */
public class APKUpdateInfo {

	private String result;
	private String version;
	private String url;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
