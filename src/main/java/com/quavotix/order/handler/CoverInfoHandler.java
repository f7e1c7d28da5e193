/*
 * Parses cover layout entries from XML with SAX into CoverInfo objects, covering text, padding,
 * margins, position, size and behaviour. startElement stores each element's first attribute value
 * as the tag. endElement uses that tag to write the element's trimmed text into the current item,
 * and a node's end appends that item. startDocument creates the list and the buffer, so
 * getMessages returns null before parsing and an empty list when no node appears.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.CoverInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 封面信息解析类 **/
public class CoverInfoHandler extends DefaultHandler {

	private ArrayList<CoverInfo> arr = null;

	private CoverInfo item = null;

	private StringBuilder builder;

	private String tag = "";

	private String x = null;

	private String y = null;

	public List<CoverInfo> getMessages() {
		return this.arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.arr = new ArrayList<CoverInfo>();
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
		// getValue(0) returns null for an element without attributes, which becomes an empty tag
		// that matches no field.
		this.tag = attributes.getValue(0) == null ? "" : attributes
				.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			x = "0";
			y = "0";
			// Each node gets a fresh object, so values from one node never carry into the next;
			// fields a node omits keep CoverInfo's own defaults.
			item = new CoverInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			// Tags are compared without regard to case, so FontSize and fontsize pick the same
			// setter. The first match wins, and the node test comes last, so it only runs when no
			// field tag is pending.
			if (this.tag.equalsIgnoreCase("_ID"))
				item.set_id(Utils.StringToInteger(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("Name"))
				item.setName(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("BackGround"))
				item.setBackGroundPInfo(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("FontSize"))
				item.setFontSize(Utils.StringToFloat(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("FontColor"))
				item.setFontColor(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("PaddingLeft"))
				item.setPaddingLeft(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("PaddingRight"))
				item.setPaddingRight(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("PaddingTop"))
				item.setPaddingTop(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("PaddingBottom"))
				item.setPaddingBottom(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("MarginLeft"))
				item.setMarginLeft(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("MarginRight"))
				item.setMarginRight(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("MarginTop"))
				item.setMarginTop(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("MarginBottom"))
				item.setMarginBottom(Utils.StringToInteger(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("X")) {
				// X and Y are written straight into the item from the element text.
				item.setX(Utils.StringToInteger(builder.toString().trim()));
			} else if (this.tag.equalsIgnoreCase("Y")) {
				item.setY(Utils.StringToInteger(builder.toString().trim()));
			} else if (this.tag.equalsIgnoreCase("Width"))
				item.setWidth(Utils.StringToInteger(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("Height"))
				item.setHeight(Utils.StringToInteger(builder.toString().trim()));

			else if (this.tag.equalsIgnoreCase("Action"))
				item.setAction(builder.toString().trim());

			else if (this.tag.equalsIgnoreCase("Url"))
				item.setUrl(builder.toString().trim());	
			
			else if (this.tag.equalsIgnoreCase("IsVisibility"))
				item.setIsVisibility(Utils.StringToInteger(builder.toString().trim()));
			
			else if (this.tag.equalsIgnoreCase("Gravity"))
				item.setGravity(builder.toString().trim());
			
			else if (localName.equalsIgnoreCase("node"))
				this.arr.add(item);
		}
		// Emptied after every end tag so one field's text cannot leak into the next; whitespace
		// that gathers between elements is removed later by trim.
		this.builder.setLength(0);
		this.tag = "";
	}
}
