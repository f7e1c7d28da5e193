/*
 * Builds small XML requests of the form rootname with an opttype attribute and a sequence of node
 * elements, POSTs them to the public interface URL, and hands the response stream to a parser
 * chosen for each operation. sendXmlToServers stores the new connection in the conn field; each
 * caller then reads the response code and stream from that field and disconnects it in finally, so
 * sending and reading share state on the instance. Every inserted value passes through escapeXml
 * first. getAllAdv instead parses advertisement data from a URL template with AdFeedParser.
 */
package com.quavotix.order.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavotix.order.model.AddFirstUInfo;
import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.model.TableInfo;
import com.quavotix.order.parser.AdFeedParser;
import com.quavotix.order.parser.OprateResult;
import com.quavotix.order.parser.QuerySeatIDInfoParser;
import com.quavotix.order.parser.TableInfoParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdvUtils {
	private URL url = null;
	/**
	 * The only link between sendXmlToServers and the caller that reads the response.
	 */
	private HttpURLConnection conn = null;
	private InputStream input = null;
	private RandomAccessFile randomAccessFile = null;
	public AdvUtils()
	{
		
	}

	/**
	 * 查询餐厅的台位ID列表
	 * 
	 * @param shopID
	 * @return
	 */
	public ArrayList<String>  QuerySeatIDs(String shopID) {
		// The request carries a single node: the escaped shop id.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"QuerySeatIDs\"><node>" + escapeXml(shopID)
				+ "</node></rootname>";
		Log.v("csh", "---QuerySeatIDs---xml=" + xml);
		ArrayList<String> temp = null;
		try {
			sendXmlToServers(xml);
			if (conn == null) {
				return temp;
			}
			if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				 // A non-200 status or any exception falls through and returns null; otherwise the
				 // parser's list is returned.
				 temp = new QuerySeatIDInfoParser().parserQueueIDSInfo(input);

				if (temp == null) {
					return temp;
				}
				
			}
		} catch (Exception e) {

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return temp;
	}
	
	
	/**
	 * 初装自注册服务
	 * 
	 * @param queryList
	 * @return
	 */
	public boolean AddFirstSInfo(List<AddFirstUInfo> queryList)
	{
		// Stays false when the list is null or empty, in which case no request is sent at all.
		boolean connMsg = false;


		AddFirstUInfo checkLoadFile =null;
		StringBuffer xml = new StringBuffer();

		if(queryList!=null && queryList.size()>0)
		{

			int sizeLen = queryList.size();
			// Device, software, shop and credential nodes come from the first entry only; later
			// entries add only load number, creation time and package version.
			checkLoadFile = queryList.get(0);


			xml.append("<?xml version='1.0' encoding='UTF-8'?>");
			xml.append("<rootname opttype=\"AddFirstSInfo\">");

			xml.append("<node>"+escapeXml(checkLoadFile.getpSn())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getSoftName())+"</node>");

			xml.append("<node>"+escapeXml(checkLoadFile.getSoftVersion())+"</node>");

			xml.append("<node>"+escapeXml(checkLoadFile.getSoftSkin())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getSoftColor())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getSoftDisplay())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getSoftSdkVersion())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getSoftDensity())+"</node>");
			xml.append("<node key='"+"ip" + "'>"+escapeXml(checkLoadFile.getSoftIp())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getShopCode())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getUserName())+"</node>");
			xml.append("<node>"+escapeXml(checkLoadFile.getPassword())+"</node>");
			String loadNumber = "";
			String createTime = "";
			String packageVersion = "";

			// Joins each entry's values with commas and no trailing comma, e.g. load numbers 4, 7
			// and 9 give "4,7,9"; creation times are formatted through Utils.getDateTime.
			for (int i = 0; i < sizeLen; i++) {

				checkLoadFile = queryList.get(i);
				if(i<sizeLen-1)
				{
					loadNumber = loadNumber+checkLoadFile.getLoadNumber()+",";
					createTime = createTime + Utils.getDateTime(checkLoadFile.getCreateTime()) +",";
					packageVersion = packageVersion + checkLoadFile.getDatePackageVersion()+",";
				}
				else 
				{
					loadNumber = loadNumber+checkLoadFile.getLoadNumber();
					createTime = createTime +  Utils.getDateTime(checkLoadFile.getCreateTime());
					packageVersion = packageVersion + checkLoadFile.getDatePackageVersion();
				}

			}

			xml.append("<node>"+escapeXml(loadNumber)+"</node>");
			xml.append("<node>"+escapeXml(createTime)+"</node>");
			xml.append("<node>"+escapeXml(packageVersion)+"</node>");

			xml.append("</rootname>");
			// 日志中不输出密码
			String password = queryList.get(0).getPassword();
			// Masks the password by replacing its escaped node text, so any other node holding the
			// same value is masked in the log as well.
			Log.v("sendlog", "----AddFirstSInfo--->xml="+xml.toString().replace("<node>"+escapeXml(password)+"</node>", "<node>***</node>"));

			try {
				sendXmlToServers(xml.toString());
				if (conn == null) {
					connMsg = false;
				}
				if (conn != null && conn.getResponseCode() == 200) {
					input = conn.getInputStream();
					// True only when OprateResult reports 1; any other code, a non-200 status or
					// an exception leaves false.
					int resultInfo = new OprateResult().getServersResult(input);

					if (resultInfo == 1) {
						connMsg = true;
					} else {
						connMsg = false;
					}

				}

			} catch (Exception e) {
				connMsg = false;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return connMsg;

	}

	/**
	 * 上传崩溃日志
	 * 
	 * @param psn
	 * @param softname
	 * @param softversion
	 * @param mobile
	 * @param shopid
	 * @param errorlog
	 * @return
	 */
	public boolean CrashLog(String psn, String softname, String softversion,
			String mobile, String shopid, String errorlog) {
		boolean connMsg = false;
		// Six nodes in fixed order: psn, softname, softversion, mobile, shopid, errorlog.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype='CrashLog'><node>" + escapeXml(psn) + "</node>"
				+ "<node>" + escapeXml(softname) + "</node>" + "<node>" + escapeXml(softversion)
				+ "</node>" + "<node>" + escapeXml(mobile) + "</node>" + "<node>" + escapeXml(shopid)
				+ "</node>" + "<node>" + escapeXml(errorlog) + "</node></rootname>";
		Log.v("sendlog", "----CrashLog--" + xml);
		try {
			sendXmlToServers(xml);
			if (conn == null) {
				connMsg = false;
			}
			if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				int resultInfo = new OprateResult().getServersResult(input);

				if (resultInfo == 1) {
					connMsg = true;
				} else {
					connMsg = false;
				}

			}
		} catch (Exception e) {
			
			// Returns false on any exception; finally still disconnects the connection.
			return connMsg = false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return connMsg;
	}

	

	/**
	 * 获取台卓类型信息
	 * 
	 * @param shopID
	 * @return
	 */
	public TableInfo QuerySeatCategory(String shopID)
	{
		// Returns the parsed TableInfo whatever its result field holds; null only when no
		// connection exists, the status is not 200, the parser returns null or an exception
		// occurs.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"QuerySeatCategory\"><node>" + escapeXml(shopID)
				+ "</node></rootname>";
		Log.v("csh", "---QuerySeatCategory---xml=" + xml);
		TableInfo temp = null;
		try {
			sendXmlToServers(xml);
			if (conn == null) {
				return temp;
			}
			if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				temp = new TableInfoParser().parserTableInfo(input);
				if (temp == null) {
					return temp;
				}
				if (temp.getResult() != null
						&& temp.getResult() == "1") {
					return temp;
				}
			}
		} catch (Exception e) {

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return temp;
	}

	/**
	 * 获取台卓当前状态信息
	 * 
	 * @param shopID
	 * @return
	 */
	public TableInfo QuerySeatNowInfoCp(String shopID)
	{
		// Same flow as QuerySeatCategory with opttype QuerySeatNowInfoCp; MyBroadcastReceiver uses
		// only the table list of this result.
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<rootname opttype=\"QuerySeatNowInfoCp\"><node>" + escapeXml(shopID)
				+ "</node></rootname>";
		Log.v("csh", "---QuerySeatNowInfoCp---xml=" + xml);
		TableInfo temp = null;
		try {
			sendXmlToServers(xml);
			if (conn == null) {
				return temp;
			}
			if (conn != null && conn.getResponseCode() == 200) {
				input = conn.getInputStream();
				temp = new TableInfoParser().parserTableInfo(input);
				if (temp == null) {
					return temp;
				}
				if (temp.getResult() != null
						&& temp.getResult() == "1") {
					return temp;
				}
			}
		} catch (Exception e) {

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return temp;
	}

	/**
	 * 获取所有广告信息
	 * 
	 * @param context
	 * @param urlString
	 * @param packageName
	 * @return
	 */
	public ArrayList<AdvertInfo> getAllAdv(Context context,String urlString,String packageName) {
		ArrayList<AdvertInfo> info = null;

		try {
					// "(-)" in the template is replaced by the package name before AdFeedParser
					// reads it.
					urlString = urlString.replace("(-)", packageName);
					info = (ArrayList<AdvertInfo>) new AdFeedParser(context, urlString).parser();
					if (info != null && info.size() > 0) {
						// A list is returned only when it is non-empty and its first entry's type
						// is above zero; otherwise, and on any exception, the result is null.
						if (info.get(0).getType() > 0) {
							return info;
						}

					}
			
		} catch (Exception e) {
			Log.v("op", " getAllAdv -----------" + e.toString());
		}
		return null;
	}

	

	/**
	 * InputStream转utf-8
	 * 
	 * @param src
	 * @return
	 */
	private InputStream streamToUTF8(InputStream src) {
		// Reads UTF-8 lines, trims and concatenates them, turns &lt; and &gt; into angle brackets
		// and removes every semicolon, e.g. lines "a&lt;b" and "c;" give "a<bc"; no semicolon
		// remains, so indexOf returns -1 and substring keeps the whole string. Returns null if
		// reading fails.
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
		} catch (Exception e) {
			Log.v("op", " streamToUTF8 Exception"+e.toString());
		}
		return null;
	}

	/**
	 * String.valueOf turns null into "null", so a null field is sent as that text rather than
	 * failing. SendMessageUtil escapes its requests' values with it too.
	 */
	static String escapeXml(Object value) {
		// TextUtils.htmlEncode replaces &, <, >, double and single quotes with entities, e.g. a<b
		// becomes a&lt;b.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 发送xml到服务器
	 * 
	 * @param xml
	 */
	private synchronized void sendXmlToServers(String xml) throws Exception {
		// Exceptions are logged and swallowed, so callers learn of a failure only through conn;
		// setDoOutput(true) makes this a POST with 5-second connect and read timeouts.
		try {
			byte[] xmlByte = xml.getBytes();
			url = new URL(HttpUtitls.getPublicinterfaceUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			conn.setRequestProperty("Charset", "UTF-8");
			DataOutputStream dataOutputStream = new DataOutputStream(conn
					.getOutputStream());
			dataOutputStream.write(xmlByte);
			dataOutputStream.flush();
			dataOutputStream.close();
		} catch (Exception e) {

			Log.v("yangshaoling", "sendXmlToServers " + e.toString());
		}

	}
}
