/*
 * Fills a single UpdateRecordInfo from a SAX parse, setting one field per element whose first
 * attribute names it. There is no per-node grouping, so a later element with the same key
 * overwrites an earlier one. Each FileName element adds its name to a shared list. It may also add
 * the count embedded in the name to the download-file total.
 */
package com.quavotix.order.handler;

import android.util.Log;

import com.quavotix.order.model.UpdateRecordInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateRecordHandler extends DefaultHandler{
	private UpdateRecordInfo info = null;
	private String tag = "";
	private StringBuilder builder;
	/**
	 * Collects every FileName value in order. The same list instance is handed to info after each
	 * addition.
	 */
	ArrayList<String> resList = null;
	public UpdateRecordInfo getMessages(){
		return info;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		info = new UpdateRecordInfo();
		resList = new ArrayList<String>();
		builder = new StringBuilder();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		//读取内容
		builder.append(ch, start, length);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tag = attributes.getValue(0)==null ? "" : attributes.getValue(0);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Elements without a first attribute are skipped. Because the buffer is cleared only
		// inside this branch, their text stays buffered and is prepended to the next keyed
		// element's value before the trim.
		if (!tag.equals("")) {
			if (tag.equalsIgnoreCase("result")) {
				info.setResult(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("errlevel")) {
				
				info.setErrorLevel(Utils.StringToInteger(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("errmsg")) {
				info.setErrMsg(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("style")) {
				info.setStyle(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("display")) {
				info.setDisplay(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("density")) {
				info.setDensity(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("skinname")) {
				info.setSkinName(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("res")) {
				info.setSkinPath(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("xml")) {
				info.setSkinResPath(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("configurationXMLType")) {
				info.setConfigurationXMLType(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("AllfileSize")) {
				info.setAllfileSize(Utils.StringToDouble(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("Version")) {
				info.setVersion(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("FileName")) {
				String string = builder.toString().trim();
				// Takes the part between the first and the last dot, e.g. "skin.12.zip" gives
				// "12". A name with fewer than two dots gives "", which adds nothing.
				String countString = string.substring(string.indexOf(".")+1,Math.max(string.indexOf(".")+1,string.lastIndexOf(".")));
				
				// The count is added only when this check on the extracted text passes. Either
				// way, the file name is still recorded below.
				if (Utils.exitInputOrderLegal(countString, "a")) {
					
					
					// Totals accumulate across FileName elements. For example, "a.3.zip" followed
					// by "b.5.zip" adds the parsed values of "3" and then "5".
					info.setDownLoadFileCount(info.getDownLoadFileCount()+Utils.StringToInteger(countString));
					Log.v("json", "---服务器上文件数="+info.getDownLoadFileCount());
				}
				resList.add(string);
				
				info.setDataList(resList);
			}
			// Clearing the tag here means a closing parent, whose tag is now "", skips storing its
			// accumulated text.
			tag ="";
			builder.setLength(0);
		}
		
	}
}
