/*
 * Parses a SAX stream into OtherStringInfo objects keyed by title. Each element's first attribute
 * value names the field, and the trimmed text gathered since the last element ended becomes that
 * field's value. When a node closes, its item goes into the map.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.utils.Utils;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OtherStringInfoHandler extends DefaultHandler{
	/**
	 * Maps each title to its item. It is null until startDocument runs.
	 */
	private HashMap<String, OtherStringInfo> arr = null;
	private OtherStringInfo item = null;
	private String tag = "";
	private StringBuilder builder;
	
	public HashMap<String, OtherStringInfo> getMessages(){
		return arr;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new HashMap<String, OtherStringInfo>();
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
		// An element with no attributes yields "", which matches no field.
		tag = attributes.getValue(0)==null ? "" : attributes.getValue(0);
		
		if(localName.equalsIgnoreCase("node")){
			item = new OtherStringInfo();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(item!=null){
			if (tag.equalsIgnoreCase("Name")) {
				item.setName(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("Title")) {
				item.setTitle(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("id")) {
				item.setId(Utils.StringToInteger(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("FontSize")) {
				
				item.setFontSize(Utils.StringToFloat(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("FontColor")) {
				item.setFontColor(builder.toString().trim());
			}else if(localName.equalsIgnoreCase("node")){
				// HashMap.put replaces an earlier entry, so when two nodes share a title only the
				// later one is kept.
				arr.put(item.getTitle(), item);
			}
		}
		builder.setLength(0);
		// Clearing here keeps one element's text from leaking into the next value.
		tag ="";
	}
}
