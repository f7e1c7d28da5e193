/*
 * Builds the picture list while a SAX parser walks the document. startDocument makes a new list
 * and text buffer. startElement takes the first attribute's value as the field name and opens a
 * new record at each node. characters gathers text, and endElement stores that text in the named
 * field or, when the node itself closes, adds the record to the list. getMessages returns null
 * until startDocument has run, and the list is only complete after parsing ends.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.CoverPictureInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads FacePage.xml: one CoverPictureInfo per "node" element.
 * Fields are named by their first attribute's value, as in the other handlers.
 */
public class CoverPicturePathHandler extends DefaultHandler {

	private ArrayList<CoverPictureInfo> arr = null;
	private CoverPictureInfo item = null;
	private String tag = "";
	private StringBuilder builder;

	public ArrayList<CoverPictureInfo> getMessages() {
		return arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new ArrayList<CoverPictureInfo>();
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
		// An element with no attributes gets an empty tag, so its text is dropped. Matching goes
		// by the attribute's value, not by the element's name.
		tag = attributes.getValue(0) == null ? "" : attributes.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			item = new CoverPictureInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			if (tag.equalsIgnoreCase("ImageUrl")) {
				item.setImageUrl(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("IsCoverBg")) {
				// The trimmed text becomes an int through Utils.StringToInteger.
				item.setIsCoverBg(Utils.StringToInteger(builder.toString().trim()));
			} else if (localName.equalsIgnoreCase("node")) {
				// This branch is reached when the node closes, because the end of its last child
				// already reset tag to empty.
				arr.add(item);
			}
		}
		// The buffer is cleared after every element, so text, including whitespace between
		// elements, never carries from one field into the next.
		builder.setLength(0);
		tag = "";
	}
}
