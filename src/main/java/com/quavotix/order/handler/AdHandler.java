/*
 * Parses an advert XML list with SAX into AdvertInfo objects. A node element starts a new item.
 * For each child element, its first attribute value chooses the field that its text fills. When
 * the node ends, the item gets a file path built from its type and Value text, and is then kept or
 * dropped. startDocument must run first, because it creates the list and the text buffer; until
 * then getMessages returns null.
 */
package com.quavotix.order.handler;

import com.quavotix.order.model.AdvertInfo;
import com.quavotix.order.utils.SdCardPath;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 广告信息解析类 **/
public class AdHandler extends DefaultHandler {

	private ArrayList<AdvertInfo> arr = null;

	private AdvertInfo item = null;

	private StringBuilder builder;

	/**
	 * Holds the first attribute value of the current element, not its name. It is cleared after
	 * every end tag, so the node's own end falls through to the node branch.
	 */
	private String tag = "";

	/**
	 * File name from the Value text, kept only when the adinfo.xml check passes; empty means the
	 * current node has no file.
	 */
	private String sourcePath = "";

	public List<AdvertInfo> getMessages() {
		return this.arr;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.arr = new ArrayList<AdvertInfo>();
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
		this.tag = attributes.getValue(0) == null ? "" : attributes
				.getValue(0);
		if (localName.equalsIgnoreCase("node")) {
			item = new AdvertInfo();
			// Each node starts without a file name, so none carries over from a skipped node.
			this.sourcePath = "";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (item != null) {
			// Text gathers from the previous end tag on, including whitespace between elements, so
			// trim is needed. _ID is parsed as a float and cast to long, so a result of 12.7
			// becomes 12.
			if (this.tag.equalsIgnoreCase("_ID"))
				item.set_id((long) Utils.StringToFloat(builder.toString()
						.trim()));
			else if (this.tag.equalsIgnoreCase("Type"))
				item.setType(Utils.StringToInteger(builder.toString().trim()));
			else if (this.tag.equalsIgnoreCase("Title"))
				item.setTitle(builder.toString().trim());
			else if (this.tag.equalsIgnoreCase("Value")) {
				String content = builder.toString().trim();
				item.setContent(content);
				String sourcePath = "/data/data/(-)/black/Resource/xml/adinfo.xml"
						.replace("(-)", SdCardPath.getPackageName());
				if (Utils.isSdCardExist(sourcePath)) {
					this.sourcePath = content;
				}
			} else if (this.tag.equalsIgnoreCase("fullRes")) {
				String url = builder.toString().trim().replace("\\", "/");
				item.setAdvUrl(url);
			} else if (localName.equalsIgnoreCase("node")) {
				// Type 2 gets a path under the app data adRes folder and type 3 a path under the
				// external video folder. Other positive types are added with no path. Type 2 with
				// no file is still added, and every other node is dropped.
				if (item.getType() > 0 && sourcePath.length() > 0) {
					if (item.getType() == 2) {
						item.setSourcePath("/data/data/(-)/black/Resource/adRes/".replace(
								"(-)", SdCardPath.getPackageName()) + sourcePath);
					} else if (item.getType() == 3) {
						item.setSourcePath("(-)/junchu/video/".replace("(-)",
								Utils.getExternalStoragePath()) + sourcePath);
					}
					// Cleared so the next node does not reuse this file name.
					this.sourcePath = "";
					this.arr.add(item);
				} else if (item.getType() == 2 && sourcePath.length() == 0) {
					this.arr.add(item);
				}
			}
		}
		this.builder.setLength(0);
		this.tag = "";
	}
}
