/*
 * Reads a login reply XML with a pull parser into one UserLoginInfo. The record is created at
 * document start, and each value element is routed by its first attribute's value to a field
 * setter. FileName elements are also gathered into a list, and a count parsed from each name is
 * summed. Parsing stops at the first closing node tag, at document end, or on an error, and
 * returns whatever has been filled in.
 */
package com.quavotix.order.parser;

import android.util.Log;

import com.quavotix.order.model.UserLoginInfo;
import com.quavotix.order.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginInfoParser{
	
	public static UserLoginInfo parserLoginInfo(InputStream inS) {
		UserLoginInfo info = null;
		// Created lazily by either a Version or a FileName element, and holds only file names.
		ArrayList<String> dataList = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inS, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("csh" , "new  info != START_DOCUMENT ");
					// getEventType reports START_DOCUMENT before the first next call, so the
					// record exists before any start tag is handled.
					info = new UserLoginInfo();
					break;
				case XmlPullParser.START_TAG:
					if (info != null) {
						// Attribute values are compared ignoring case. Each nextText call leaves
						// the parser on that element's end tag, which the loop steps past, so the
						// END_TAG case never sees a value element's own end tag.
						if(parser.getAttributeValue(0).equalsIgnoreCase("result")){
							info.setResult(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("errlevel")){
							// The error level, flag and total file size go through Utils
							// converters; the other fields keep their trimmed text.
							info.setErrorLevel(Utils.StringToInteger(parser.nextText().trim()));
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("errmsg")){
							info.setErrMsg(parser.nextText().trim());
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("shopid")){
							info.setShopId(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("shopCode")){
							info.setShopCode(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("ip")){
							info.setIp(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("port")){
							info.setPort(parser.nextText().trim());
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("flag")){
							info.setFlag(Utils.StringToInteger(parser.nextText().trim()));
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("style")){
							info.setStyle(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("skinname")){
							info.setSkinName(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("res")){
							info.setSkinPath(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("xml")){
							info.setSkinResPath(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("configurationXMLType")){
							info.setConfigurationXMLType(parser.nextText().trim());
						}
						else if(parser.getAttributeValue(0).equalsIgnoreCase("AllfileSize")){
							info.setAllfileSize(Utils.StringToDouble(parser.nextText().trim()));
						}
						else if(parser.getAttributeValue(0).equalsIgnoreCase("Version")){
							if (dataList == null) {
								dataList = new ArrayList<String>();
							}
							info.setVersion(parser.nextText().trim());
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("FileName")){
							
							if (dataList == null) {
								dataList = new ArrayList<String>();
							}
							String temp=parser.nextText().trim();
							// Takes the text between the first and last dot, so "res.12.zip" gives
							// "12". A name with fewer than two dots gives "", which adds nothing.
							String countString=temp.substring(temp.indexOf(".")+1, Math.max(temp.indexOf(".")+1, temp.lastIndexOf(".")));
							if(Utils.exitInputOrderLegal(countString, "a")){
								// Counts add up across FileName elements: names such as res.3.zip
								// and img.2.zip add 3 and then 2 to the running total, provided
								// each passes the check above.
								info.setDownLoadFileCount(info.getDownLoadFileCount()+Utils.StringToInteger(countString));
								Log.v("json","---服务器上文件数="+info.getDownLoadFileCount());
							}
							
							dataList.add(temp);
							// The same list object is stored again after each addition, so the
							// record always points to the list that grows.
							info.setDataList(dataList);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					// The first closing node tag ends parsing, so any elements after it are
					// ignored.
					if ("node".equalsIgnoreCase(parser.getName())) {
						Log.v("csh" , " END_TAG  node--------------- " );
						return info;
					}
					break;
				default:
					break;
				}
				
				event = parser.next();
			}
		} catch (Exception e) {
			// Only the message is logged; the fields already filled remain and are returned below.
			Log.v("csh" , "-parserLoginInfo--------Exception " + e.toString());
		}
		return info;
	}
	
	
}
