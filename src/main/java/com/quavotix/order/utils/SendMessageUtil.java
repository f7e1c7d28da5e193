/*
 * Sends operation requests to a server as small XML documents and turns the replies into result
 * objects. Each public request method builds a rootname element whose opttype attribute names the
 * operation and whose child node elements carry the arguments in a fixed order. It then calls
 * sendXmlToServers, which opens a new HttpURLConnection into the shared conn field and posts the
 * bytes. The method reads conn right away: on HTTP 200 the body stream goes to a parser, and the
 * finally block disconnects. Failures are reported by returning null or false and storing a string
 * resource id in connMsg.
 */
package com.quavotix.order.utils;

import android.util.Log;

import com.quavotix.order.model.AddFirstUInfo;
import com.quavotix.order.model.OperatorResultInfo;
import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.parser.LoginInfoParser;
import com.quavotix.order.parser.OprateResult;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendMessageUtil {
	
	/**
	 * Holds the response stream opened by the latest request method; every request overwrites it.
	 */
	private InputStream input = null;
	private URL url = null;
	/**
	 * Holds the connection created by the latest sendXmlToServers call. Request methods read its
	 * status and body right after sending, so calls on one instance must not overlap.
	 */
	private HttpURLConnection conn = null;
	
	/**
	 * Holds an R.string resource id for the latest failure (connFail, exceptionMsg or opFail).
	 * Nothing resets it on success, so it only has meaning after a method has returned null or
	 * false.
	 */
	public int connMsg;
	

	public int getConnMsg() {
		return connMsg;
	}

	public void setConnMsg(int aconnMsg) {
		// Logs the previous value before overwriting it.
		Log.v("yangsl", "" + connMsg);
		this.connMsg = aconnMsg;
	}

	/**
	 * Registers with the server, sending eleven XML-escaped values as nodes in array order.
	 * Returns the parsed result, or null when there is no connection or any exception occurs; in
	 * both cases the reason is first recorded in connMsg.
	 */
	public OperatorResultInfo Add_ZC(String[] params){
	// params must have at least eleven entries. A shorter array throws
	// ArrayIndexOutOfBoundsException here, outside the try, so the exception reaches the caller
	// instead of becoming a null result.
	String xmlStr = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<rootname opttype=\"Add_ZC\">"
			+ "<node>"+AdvUtils.escapeXml(params[0])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[1])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[2])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[3])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[4])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[5])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[6])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[7])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[8])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[9])+"</node>"
			+ "<node>"+AdvUtils.escapeXml(params[10])+"</node>"
			+ "</rootname>";
	Log.i("sendlog", "----Add_ZC");
	
	// This object is returned unchanged, with nothing filled in by a parser, when the server
	// answers with any status other than 200, so callers get a non-null result in that case.
	OperatorResultInfo result = new OperatorResultInfo();
	try {
		sendXmlToServers(xmlStr);
		if (conn == null) {
			setConnMsg(R.string.connFail);
			return null;
		} else if (conn != null && conn.getResponseCode() == 200) {
			input = conn.getInputStream();
			// The body is parsed while the connection is still open; disconnect only happens in
			// finally, after parsing.
			result = new OprateResult().getGainCodeInfo(input);
			
		}
	} catch (Exception e) {
		setConnMsg(R.string.exceptionMsg);
		return null;
	} finally {
		if (conn != null) {
			conn.disconnect();
		}
	}
	return result;
}

	
	/**
	 * Asks for the shop code that belongs to a user name and password; the third node is always
	 * the literal 0. Unlike Add_ZC, an exception returns null without touching connMsg.
	 */
	public OperatorResultInfo Get_ShopCode(String userName, String pwd) {
		String xmlStr = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"Get_ShopCode\">"
				+ "<node>"
				+ AdvUtils.escapeXml(userName)
				+ "</node>"
				+ "<node>"
				+ AdvUtils.escapeXml(pwd)
				+ "</node>"
				+ "<node>0</node>" + "</rootname>";
		Log.i("sendlog", "---***-Get_ShopCode--->");
		OperatorResultInfo result = new OperatorResultInfo();
		try {
			sendXmlToServers(xmlStr);
			if (conn == null) {
				setConnMsg(R.string.connFail);
				return null;
			} else if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				result = new OprateResult().getGainCodeInfo(input);
				
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Sends an AuthorizedAccess request with shop id, user name and password, and parses the reply
	 * with getServersResultInfo rather than getGainCodeInfo. A non-200 reply returns an empty
	 * result; an exception returns null without setting connMsg.
	 */
	public OperatorResultInfo authorized(String shopId, String useName, String userPwd) {

		String xmlStr = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"AuthorizedAccess\">" + "<node>"
				+ AdvUtils.escapeXml(shopId) + "</node>" + "<node>" + AdvUtils.escapeXml(useName) + "</node>"
				+ "<node>" + AdvUtils.escapeXml(userPwd) + "</node>" + "</rootname>";
		Log.v("csh", "--------------authorized " + shopId);
		OperatorResultInfo result = new OperatorResultInfo();
		try {
			sendXmlToServers(xmlStr);
			if (conn == null) {
				setConnMsg(R.string.connFail);
				return null;
			} else if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				result = new OprateResult().getServersResultInfo(input);
			}
		} catch (Exception e) {

			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
	/**
	 * Posts eight login-related values under an opttype chosen by the caller through functionName,
	 * and returns the parsed UserLoginInfo. It returns null, with connMsg set, when there is no
	 * connection, when the status is not 200, when the parser yields null, or when an IOException
	 * occurs.
	 */
	public UserLoginInfo CheckCustomer(String shopCode,String userName,String userPwd,String psn
    	   ,String softDisplay,String sdkVersion,String softDensity ,String updVersion,String functionName){
        // The eight values follow the order of the parameter list, one node each.
        String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"
                        + "<rootname opttype='"
                        + functionName
                        + "'>"
                        + "<node>"
                        + AdvUtils.escapeXml(shopCode)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(userName)                  
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(userPwd)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(psn)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(softDisplay)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(sdkVersion)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(softDensity)
                        + "</node>"
                        + "<node>"
                        + AdvUtils.escapeXml(updVersion)
                        + "</node>"
                        + "</rootname>";
        Log.v("csh", "----"+functionName);
        UserLoginInfo loginInfo = null;
        try {
                sendXmlToServers(xmlString);
                if (conn == null) {
                        setConnMsg(R.string.connFail);
                        return null;
                } else if (conn != null && conn.getResponseCode() == 200) {
                        input = conn.getInputStream();
                        loginInfo = LoginInfoParser.parserLoginInfo(input);
                        if(loginInfo != null)Log.v("csh", "----------------loginInfo "+loginInfo.getResult());
                        if (loginInfo == null) {
                                setConnMsg(R.string.exceptionMsg);
                        return null;
                        }else{
                        	Log.v("csh", "----------------loginInfo "+loginInfo.getErrMsg());
                        }
                } else {
                        Log.v("csh", "-///////////////////////connFail");
                        setConnMsg(R.string.connFail);
                        return null;
                }
        } catch (IOException e) {
        	Log.v("csh", "-getAllPrice---IOException------"+e.toString());
            setConnMsg(R.string.exceptionMsg);
            return null;
        } finally {
                if (conn != null) {
                        conn.disconnect();
                }
        }
        return loginInfo;
	}
	
	/**
	 * Uploads device and software details for first use and returns true only when the server's
	 * result code is 1. Any other code sets opFail; a missing connection or non-200 status sets
	 * connFail; any exception sets exceptionMsg. All of these return false.
	 */
	public boolean AddFirstUInfo(AddFirstUInfo info) {
		boolean flag = false;
		// The values go in this fixed order. The creation time is first formatted by
		// Utils.getDateTime, and the ip node is the only one that carries a key attribute.
		String xmlStr = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"AddFirstUInfo\">" + "<node>"
				+ info.getpSn() + "</node>" + "<node>" + info.getSoftName()
				+ "</node>" + "<node>" + info.getSoftVersion() + "</node>"
				+ "<node>" + info.getSoftSkin() + "</node>" + "<node>"
				+ info.getSoftColor() + "</node>" + "<node>"
				+ info.getSoftDisplay() + "</node>" + "<node>"
				+ info.getSoftSdkVersion() + "</node>" + "<node>"
				+ info.getSoftDensity() + "</node>" + "<node key='ip'>"
				+ info.getSoftIp() + "</node>" + "<node>"
				+ info.getLoadNumber() + "</node>" + "<node>"
				+ Utils.getDateTime(info.getCreateTime()) + "</node>" + "<node>"
				+ AdvUtils.escapeXml(info.getShopCode()) + "</node>" 
				+ "<node>"+info.getDatePackageVersion()+"</node>"
				+ "<node>"+AdvUtils.escapeXml(info.getUserName())+"</node>"
				+ "<node>"+AdvUtils.escapeXml(info.getPassword())+"</node>"
				+ "</rootname>";
		Log.v("csh", "---AddFirstUInfo");
		try {
			sendXmlToServers(xmlStr);
			if (conn == null) {
				setConnMsg(R.string.connFail);
				return flag;
			} else if (conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				int resultCode = new OprateResult().getServersResult(input);
				if (resultCode == 1) {
					flag = true;
				} else {
					setConnMsg(R.string.opFail);
				}
			} else {
				setConnMsg(R.string.connFail);
				return flag;
			}
		} catch (Exception e) {
			setConnMsg(R.string.exceptionMsg);
			return flag;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return flag;
	}

	/**
	 * Sends an AddUpdateLog request made of the first three entries of info plus a fixed fourth
	 * node of 1, so info needs at least three elements. Any IOException reaches the caller, and
	 * the reply is only logged, not parsed.
	 */
	public void AddUpdateLog(String[] info) throws IOException {
		String xmlString = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"AddUpdateLog\">" + "<node>" + info[0]
				+ "</node>" + "<node>" + info[1] + "</node>" + "<node>"
				+ info[2] + "</node>" + "<node>" + 1 + "</node>" + "</rootname>";
		Log.v("csh", "xml=" + xmlString);
		sendXmlToServers(xmlString);

		// conn is used without a null check, relying on sendXmlToServers having either assigned it
		// or thrown.
		if( conn.getResponseCode() == 200){
		Log.v("key", xmlString + "  size=" + conn.getInputStream().available());
		}

	}

	/**
	 * Opens a fresh connection to the URL from HttpUtitls.getPublicinterfaceUrl, stores it in
	 * conn, and posts the XML as the request body. This method only writes; the caller then reads
	 * the status and the reply.
	 */
	private void sendXmlToServers(String xml) throws IOException {
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// encoding declared in the XML header and the Content-Type.
		byte[] xmlData = xml.getBytes();
		url = new URL(HttpUtitls.getPublicinterfaceUrl());
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		// Connecting and reading each time out after 5000 ms. A timeout surfaces as an IOException
		// in the calling request method.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		conn.setRequestProperty("Charset", "UTF-8");

		// Closing the stream completes the request body before the caller asks for the response
		// code.
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.write(xmlData);
		dos.flush();
		dos.close();
	}

}
