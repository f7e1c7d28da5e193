/*
 * Parses a goods XML list with SAX into FoodInfo objects. For each child element, its first
 * attribute value chooses the field its trimmed text fills. Each item is appended when its node
 * element ends.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 菜品信息解析器 **/
public class FoodInfoHandler extends DefaultHandler {

	private ArrayList<FoodInfo> arr = null;

	private FoodInfo item = null;

	private StringBuilder builder;

	private String tag = "";

	public List<FoodInfo> getMessages() {
		return this.arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.arr = new ArrayList<FoodInfo>();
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
		// A missing first attribute becomes an empty tag, so that element's text is dropped.
		this.tag = attributes.getValue(0) == null ? "" : attributes
				.getValue(0);
		if (localName.equalsIgnoreCase("node"))
			item = new FoodInfo();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			// The mapping goes by setter: _ID fills _gId, goodsNo fills _taste, fastCode fills
			// _allTaste and URL fills _askContent, which match the FoodInfo columns DBOpenHelper
			// creates.
			if (this.tag.equalsIgnoreCase("_ID"))
				item.set_gId(Utils.StringToInteger(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("goodsNo"))
				item.set_taste(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("fastCode"))
				item.set_allTaste(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("goodsTitle"))
				item.set_goodsTitle(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("URL"))
				item.set_askContent(builder.toString().trim());
			else if (localName.equalsIgnoreCase("node"))
				this.arr.add(item);
		}
		// Reset after every end tag so each field starts from empty text; clearing the tag lets
		// the node's end reach the append branch.
		this.builder.setLength(0);
		this.tag = "";
	}
}
