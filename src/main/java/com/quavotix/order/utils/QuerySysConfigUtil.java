/*
 * Asks the server for system configuration by posting an XML request and parsing the reply into a
 * SysConfigInfo. QuerySysConfig builds the XML, and sendXmlToServers opens the connection into the
 * conn field and writes the body. The caller then reads the response from that same field and
 * disconnects it in finally. A failure returns null, and a missing connection or an exception also
 * stores a string resource id in connMsg.
 */
package com.quavotix.order.utils;

import android.util.Log;

import com.quavotix.order.model.SysConfigInfo;
import com.quavotix.order.parser.QuerySysConfigInfoParser;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class QuerySysConfigUtil {
	private URL url = null;
	private HttpURLConnection conn = null;
	private InputStream input = null;
	private RandomAccessFile randomAccessFile = null;
	
	/**
	 * Holds an R.string resource id, not message text, and is set only by the two failure paths in
	 * QuerySysConfig.
	 */
	public  int connMsg;

	public int getConnMsg() {
		return connMsg;
	}

	public void setConnMsg(int connMsg) {
		Log.v("devlog", ""+connMsg);
		this.connMsg = connMsg;
	}
	
	// 向服务器查询系统配置QuerySysConfig
	public SysConfigInfo QuerySysConfig(String menuType, String kcstring,
			String shopId, String kw) {
		SysConfigInfo sysInfo = null;
		// The four arguments fill the node elements in fixed order: menuType, kcstring, shopId,
		// kw.
		String string = "<?xml version='1.0' encoding='UTF-8'?>" +
				"<rootname opttype='QuerySysConfig'>" +
				"<node>"+ menuType +"</node>" +
				"<node>"+ kcstring +"</node>" +
				"<node>"+ shopId +"</node>" +
				"<node>"+ kw +"</node>" +
				"</rootname>";
		Log.v("csh", "----QuerySysConfig  "+string );
		try {
			sendXmlToServers(string);
			if (conn == null) {
				setConnMsg(R.string.connFail);
				return sysInfo;
			}
			// A response other than 200 returns null and leaves connMsg unchanged.
			if (conn != null && conn.getResponseCode() == 200) {// 获取的响应码同时为200
				input = conn.getInputStream();
				sysInfo = QuerySysConfigInfoParser.parserSysConfigInfo(input);

			}

		} catch (Exception e) {
			Log.v("csh", "-getAllPrice---Exception------" + e.toString());
			setConnMsg(R.string.exceptionMsg);
			return sysInfo;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sysInfo;
	}
	
	/**
	 * 将inputstream 里面的字符串转成utf-8的格式
	 * 
	 * @param inputstream
	 */
	private InputStream streamToUTF8(InputStream inputstream) {
		InputStream in = null;

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputstream, "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String lineValue = null;
			while ((lineValue = br.readLine()) != null) {
				sb.append(lineValue.trim());
				lineValue.replace("&lt;", "<").replace("&gt;", ">")
						.replace(";", "");
			}
			String temp = sb.toString();
			temp = temp.replace("&lt;", "<").replace("&gt;", ">")
					.replace(";", "");
			int tempIndex = temp.indexOf(";");
			temp = temp.substring(tempIndex + 1, temp.length()).trim();
			Log.v("op", " streamToUTF8 " + temp + "\n");
			in = new ByteArrayInputStream(temp.trim().getBytes());
		} catch (Exception e) {
			Log.v("op", " streamToUTF8 Exception" + e.toString());
		}
		return in;
	}

	private synchronized void sendXmlToServers(String xmlStr) throws Exception {

		try {
			byte[] xml = xmlStr.getBytes();
			// The target is the interface.aspx URL from HttpUtitls, so setService must have run
			// beforehand.
			url = new URL(HttpUtitls.getPublicinterfaceUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Each timeout is 5000 ms. A slow server surfaces as an exception from
			// getResponseCode, which QuerySysConfig maps to exceptionMsg.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			conn.setRequestProperty("Charset", "UTF-8");
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(xml); // 将参数xml字符串的数据写入到输出流中
			dos.flush(); // 刷新
			dos.close(); // 关闭输出流

		} catch (Exception e) {
			// Errors are logged and not rethrown, so the caller learns of a failure only through
			// conn or the later response code.
			Log.v("devlog", "sendXmlToServers " + e.toString());
		}
	}

}
