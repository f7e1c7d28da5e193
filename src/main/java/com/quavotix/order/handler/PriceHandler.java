/*
 * Collects price ranges during a SAX pass. startDocument prepares an empty list and buffer, and
 * startElement takes the first attribute's value as the field name and opens a record at each
 * node. endElement either stores the gathered text as the range or, when the node itself closes,
 * appends the record. A document with no nodes leaves an empty list, not null.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.PriceInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads price.xml: one PriceInfo per "node" element.
 * Fields are named by their first attribute's value, as in the other handlers.
 */
public class PriceHandler extends DefaultHandler {

	private ArrayList<PriceInfo> arr = null;
	private PriceInfo item = null;
	private String tag = "";
	private StringBuilder builder;

	public ArrayList<PriceInfo> getMessages() {
		return arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new ArrayList<PriceInfo>();
		builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Elements without attributes get an empty tag, so their text is never stored.
		tag = attributes.getValue(0) == null ? "" : attributes.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			item = new PriceInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			if (tag.equalsIgnoreCase("PriceRange")) {
				// The range is stored trimmed but otherwise as written; nothing here splits it
				// into bounds.
				item.setPriceRange(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("node")) {
				arr.add(item);
			}
		}
		// The buffer is reset after every element, so only text read since the last element's end
		// reaches a field.
		builder.setLength(0);
		tag = "";
	}
}
