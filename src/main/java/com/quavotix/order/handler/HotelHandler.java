/*
 * Turns one SAX pass into a single record. startElement takes the first attribute's value as the
 * field name and starts a new record at each node. characters gathers text into a shared buffer,
 * and endElement writes the trimmed text into the named field. Only when a node closes is its
 * record published to info. So getMessages stays null until some node has ended, and each later
 * node replaces the record before it.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.HotelInfo;
import com.quavotix.order.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads hotelinfo.xml into one HotelInfo; the last "node" element wins.
 * Fields are named by their first attribute's value, as in the other handlers.
 */
public class HotelHandler extends DefaultHandler {

	/**
	 * This is the published result, set only when a node closes.
	 */
	private HotelInfo info = null;
	/**
	 * This is the record being filled. Fields that arrive before the first node opens are ignored,
	 * because it is still null then.
	 */
	private HotelInfo item = null;
	private String tag = "";
	private StringBuilder builder;

	public HotelInfo getMessages() {
		return info;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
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
		tag = attributes.getValue(0) == null ? "" : attributes.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			item = new HotelInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			if (tag.equalsIgnoreCase("Name")) {
				item.setHotelName(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("FontColor")) {
				item.setHotelColor(builder.toString().trim());
			} else if (tag.equalsIgnoreCase("FontSize")) {
				// FontSize is the only numeric field here; it is converted through
				// Utils.StringToFloat.
				item.setHotelSize(Utils.StringToFloat(builder.toString().trim()));
			} else if (tag.equalsIgnoreCase("DescMsg")) {
				item.setDescMsg(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("node")) {
				// tag is empty at this point because the last child's end reset it, which lets the
				// node's own close fall through to this branch.
				info = item;
			}
		}
		// The buffer is cleared after each element, so one field's text can't leak into the next.
		builder.setLength(0);
		tag = "";
	}
}
