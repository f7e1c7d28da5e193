/*
 * Collects tastes during a SAX pass. startDocument prepares an empty list and buffer, and
 * startElement takes the first attribute's value as the field name and opens a new record at each
 * node. endElement stores the trimmed text as the id or the name, or appends the record when the
 * node itself closes. The list is empty, not null, when the document has no nodes.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.TasteInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads taste.xml: one TasteInfo per "node" element.
 * Fields are named by their first attribute's value, as in the other handlers.
 */
public class TasteHandler extends DefaultHandler {

	private ArrayList<TasteInfo> arr = null;
	private TasteInfo item = null;
	private String tag = "";
	private StringBuilder builder;

	public ArrayList<TasteInfo> getMessages() {
		return arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new ArrayList<TasteInfo>();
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
		// An element with no attributes gives an empty tag, so its text matches no field.
		tag = attributes.getValue(0) == null ? "" : attributes.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			item = new TasteInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			if (tag.equalsIgnoreCase("StateID")) {
				// The id stays a string, so an id with leading zeros keeps them.
				item.setStateID(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("StateName")) {
				item.setStateName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("node")) {
				// tag is empty here because the last child's end reset it, so the node's own close
				// reaches this branch.
				arr.add(item);
			}
		}
		// Both resets run after every element, so no text or field name outlives the element it
		// came from.
		builder.setLength(0);
		tag = "";
	}
}
