/*
 * Parses a SAX stream of text entries into StringInfo objects keyed by their Key value. Each
 * element's first attribute names the field to set. When a node element closes, its item is stored
 * under that key.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.StringInfo;
import com.quavotix.order.utils.Utils;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StringInfoHandler extends DefaultHandler{
	/**
	 * This map is null until startDocument runs, and getMessages returns the map itself.
	 */
	private HashMap<String, StringInfo> arr = null;
	private StringInfo item = null;
	private String tag = "";
	private StringBuilder builder;
	
	public HashMap<String, StringInfo> getMessages(){
		return arr;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new HashMap<String, StringInfo>();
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
		// An element without attributes gives "", so its text sets no field.
		tag = attributes.getValue(0)==null ? "" : attributes.getValue(0);
		
		if(localName.equalsIgnoreCase("node")){
			item = new StringInfo();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(item!=null){
			if (tag.equalsIgnoreCase("Key")) {
				item.setStrKey(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("Name")) {
				// Text under the "Name" key is stored as the string info, not as a name.
				item.setStrInfo(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("FontSize")) {
				
				item.setFontSize(Utils.StringToFloat(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("FontColor")) {
				item.setFontColor(builder.toString().trim());
			}else if(localName.equalsIgnoreCase("node")){
				// A repeated Key replaces the earlier entry in the map.
				arr.put(item.getStrKey(), item);
			}
		}
		// Clearing after every element means the next value starts empty.
		builder.setLength(0);
		tag ="";
	}
}
