/*
 * Builds a list of OrderStringInfo objects from a SAX parse, one per element whose local name is
 * "node". Text from characters() collects in a shared buffer. startElement records the first
 * attribute's value as the current tag. endElement copies the trimmed buffer into the field of the
 * current item that the tag names, then clears both the buffer and the tag. A node's item is added
 * to the list when the node closes, so getMessages has a full result only after the parse has
 * finished.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OrderInfoHandler extends DefaultHandler{
	/**
	 * Holds the results in document order. It is null until startDocument runs, so getMessages
	 * returns null before any parse.
	 */
	private ArrayList<OrderStringInfo> arr = null;
	/**
	 * The node being filled. It stays set after its node closes and is only replaced when the next
	 * node opens.
	 */
	private OrderStringInfo item = null;
	/**
	 * Holds the value of the most recent element's first attribute. That value, not the element's
	 * name, selects the target field.
	 */
	private String tag = "";
	private StringBuilder builder;
	private String x = null;
	private String y = null;
	
	public List<OrderStringInfo> getMessages(){
		return arr;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		arr = new ArrayList<OrderStringInfo>();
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
		// The field key comes from whichever attribute is first, whatever its name. For example,
		// <field name="Title">abc</field> sets the tag to "Title". An element without attributes
		// gives "", because getValue returns null for an index that is out of range.
		tag = attributes.getValue(0)==null ? "" : attributes.getValue(0);
		
		// Opening a node starts a fresh item, and the fields from its children are written onto
		// it.
		if(localName.equalsIgnoreCase("node")){
			x="0";
			y="0";
			item = new OrderStringInfo();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Elements that end before the first node has opened are ignored.
		if(item!=null){
			// Matching ignores case. The trim removes the whitespace between elements that the
			// buffer also collects, so "\n  12 " becomes "12".
			if (tag.equalsIgnoreCase("_id")) {
				
				item.setId(Utils.StringToInteger(builder.toString().trim()));
			}else if (tag.equalsIgnoreCase("Title")) {
				item.setTitle(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("Name")) {
				item.setName(builder.toString().trim());
			}else if (tag.equalsIgnoreCase("EName")) {
				item.seteName(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("BelongLayout_id")) {
				
				item.setBelongLayoutId(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("NormalBackGround")) {
				item.setNormalBackGroundPInfo(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("DownBackGround")) {
				item.setDownBackGroundPInfo(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("FontSize")) {
				item.setFontSize(Utils.StringToFloat(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("NormalFontColor")) {
				item.setNormalFontColor(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("DownFontColor")) {
				item.setDownFontColor(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("PaddingLeft")) {
				
				item.setPaddingLeft(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("PaddingRight")) {
				
				item.setPaddingRight(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("PaddingTop")) {
				
				item.setPaddingTop(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("PaddingBottom")) {
				
				item.setPaddingBottom(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("MarginLeft")) {
				
				item.setMarginLeft(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("MarginRight")) {
				
				item.setMarginRight(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("MarginTop")) {
				
				item.setMarginTop(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("MarginBottom")) {
				
				item.setMarginBottom(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("X")) {
				item.setX(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("Y")) {
				item.setY(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("Width")) {
				
				item.setWidth(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("Height")) {
				
				item.setHeight(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("Action")) {
				item.setAction(builder.toString().trim());
			}
			else if (tag.equalsIgnoreCase("IsVisibility")) {
				
				item.setIsVisibility(Utils.StringToInteger(builder.toString().trim()));
			}
			else if (tag.equalsIgnoreCase("Gravity")) {
				item.setGravity(builder.toString().trim());
			}
			else if(localName.equalsIgnoreCase("node")){
				arr.add(item);
			}
		}
		// The reset runs after every element, so each value holds only the text that arrived since
		// the previous element ended.
		builder.setLength(0);
		tag ="";
	}
}
