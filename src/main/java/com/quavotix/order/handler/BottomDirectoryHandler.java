/*
 * Parses bottom menu entries from XML with SAX into BottomDirectoryInfo objects. For each child
 * element, its first attribute value picks the field that its trimmed text fills. Each node is
 * added when it ends and gets the next serial number.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.BottomDirectoryInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BottomDirectoryHandler extends DefaultHandler {

	/** 底部目录信息解析类 **/

	private ArrayList<BottomDirectoryInfo> arr = null;

	private BottomDirectoryInfo item = null;

	private StringBuilder builder;

	private String tag = "";

	/**
	 * Starts at 3000 and is not reset in startDocument, so a handler reused for a second parse
	 * keeps counting from its last number.
	 */
	private int serialNumber = 3000;

	public ArrayList<BottomDirectoryInfo> getMessages() {
		return this.arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.arr = new ArrayList<BottomDirectoryInfo>();
		this.builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// An element with no attributes gives an empty tag, so its text matches no field and is
		// discarded at its end.
		this.tag = attributes.getValue(0) == null ? "" : attributes
				.getValue(0);
		if (localName.equalsIgnoreCase("node"))
			item = new BottomDirectoryInfo();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			if (this.tag.equalsIgnoreCase("tagName"))
				item.setName(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("FontSize"))
				item.setFostSize(Utils.StringToFloat(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("NormalColor"))
				item.setNormalColor(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("DownColor"))
				item.setDownColor(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("HtmlUrl"))
				item.setUrl(builder.toString().trim());
			else if (localName.equalsIgnoreCase("node")) {
				// Incremented before use, so the first node gets 3001, the second 3002, and so on.
				this.serialNumber += 1;
				item.setSerialNumber(serialNumber);
				this.arr.add(item);
			}
		}
		this.builder.setLength(0);
		// Clearing the tag lets the node's own end reach the node branch, because its children's
		// ends have already reset the tag.
		this.tag = "";
	}

}
