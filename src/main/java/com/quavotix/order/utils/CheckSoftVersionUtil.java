/*
 * Sends a CheckSoftVersion XML request with shop, device, software, package and IP details and
 * parses the reply into an APKUpdateInfo. On some failures it records a string resource id in
 * connMsg, connFail for no connection or a non-200 status and exceptionMsg for an unparseable
 * reply or an IOException, which callers read through getConnMsg. Unlike the AdvUtils version,
 * sendXmlToServers here lets IOException reach CheckSoftVersion's catch block.
 */
package com.quavotix.order.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quavotix.order.model.APKUpdateInfo;
import com.quavotix.order.parser.ApkUpdateInfoParser;
import com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckSoftVersionUtil {

	private URL url = null;
	private HttpURLConnection conn = null;
	private InputStream input = null;
	private RandomAccessFile randomAccessFile = null;
	/**
	 * Holds an R.string id after a failure; success never resets it, so a value from an earlier
	 * call can remain.
	 */
	public int connMsg;

	public int getConnMsg() {
		return connMsg;
	}

	public void setConnMsg(int aconnMsg) {
		// Logs the previous value before it is overwritten.
		Log.v("yangsl", "" + this.connMsg);
		this.connMsg = aconnMsg;
	}

	/**
	 * 验证版本更新信息
	 * @param shopID
	 * @param psn
	 * @param softName
	 * @param softVersion
	 * @param packageName
	 * @param ip
	 * @return
	 */
	public APKUpdateInfo CheckSoftVersion(String shopID, String psn,
			String softName, String softVersion, String packageName, String ip) {
		// Six nodes in fixed order: shop id, psn, soft name, soft version, package name, IP.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype='CheckSoftVersion'><node>" + escapeXml(shopID) + "</node>"
				+ "<node>" + escapeXml(psn) + "</node>" + "<node>" + escapeXml(softName) + "</node>"
				+ "<node>" + escapeXml(softVersion) + "</node>" + "<node>" + escapeXml(packageName)
				+ "</node>" + "<node>" + escapeXml(ip) + "</node></rootname>";
		Log.v("csh", "----CheckSoftVersion  " + xml);
		APKUpdateInfo apkUpdateInfo = null;
		try {

			sendXmlToServers(xml);
			if (conn == null) {

				setConnMsg(R.string.connFail);
				return apkUpdateInfo;
			}

			if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				apkUpdateInfo = ApkUpdateInfoParser.parserApkUpdateInfo(input);
				if (apkUpdateInfo != null) {
					Log.v("csh", "----------------loginInfo "
							+ apkUpdateInfo.getResult());
				}
				if (apkUpdateInfo == null) {
					setConnMsg(R.string.exceptionMsg);
					return apkUpdateInfo;
				}
				// A missing result returns null without setting connMsg.
				if (apkUpdateInfo.getResult() == null) {
					return null;
				}
				// Only result "1" returns the info; any other value falls through to null with
				// connMsg unchanged.
				if (apkUpdateInfo.getResult().equals("1")) {

					return apkUpdateInfo;

				}
			} else {
				Log.v("csh", "-///////////////////////" + "connFail");
				setConnMsg(R.string.connFail);
				return apkUpdateInfo;
			}

		} catch (IOException e) {
			Log.v("csh", "-getAllPrice---IOException------" + e.toString());
			setConnMsg(R.string.exceptionMsg);
		} finally 
		{
			if (conn != null)
				conn.disconnect();
		}
		return null;
	}

	/**
	 * InputStream转utf-8
	 * @param src
	 * @return
	 */
	private InputStream streamToUTF8(InputStream src) {
		// Same transformation as in AdvUtils: trimmed lines joined, &lt; and &gt; converted,
		// semicolons removed, null on an IOException.
		BufferedReader in;
		StringBuffer out = new StringBuffer();
		String line;
		try {
			in = new BufferedReader(new InputStreamReader(src, "UTF-8"));
			while ((line = in.readLine()) != null) {
				out.append(line.trim());
				line = line.replace("&lt;", "<").replace("&gt;", ">").replace(";","");
			}
			String afterString = out.toString().replace("&lt;", "<").replace("&gt;", ">").replace(";","");
			int index = afterString.indexOf(";");
			String tempString = afterString.substring(index+1, afterString.length()).trim();
			Log.v("op", " streamToUTF8 "+tempString+"\n");
			return new ByteArrayInputStream(tempString.trim().getBytes());
		} catch (IOException e) {
			Log.v("op", " streamToUTF8 IOException"+e.toString());
		}
		return null;
	}

	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 发送xml到服务器
	 * @param xml
	 */
	private void sendXmlToServers(String xml) throws IOException {
		// URL, connect and write failures propagate as IOException; connect and read timeouts are
		// 5 seconds.
		byte[] xmlByte = xml.getBytes();
		url = new URL(HttpUtitls.getPublicinterfaceUrl());
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("Charset", "utf-8");

		DataOutputStream dataOutputStream = new DataOutputStream(conn
				.getOutputStream());
		dataOutputStream.write(xmlByte);
		dataOutputStream.flush();
		dataOutputStream.close();

	}

}
