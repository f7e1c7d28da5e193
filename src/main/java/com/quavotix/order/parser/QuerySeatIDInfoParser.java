/*
 * Reads a seat-ID XML reply with a pull parser and returns the trimmed text of every item tag
 * whose first attribute is sid, in document order. An item whose first attribute is result must
 * hold exactly 1, or the method returns null at once. Any exception while parsing also returns
 * null.
 */
package com.quavotix.order.parser;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuerySeatIDInfoParser {

	/**
	 * 解析座位ID的xml，返回sid列表；result不为1或解析出错时返回null
	 * @param inStream
	 * @return ArrayList<String>
	 */
	public ArrayList<String> parserQueueIDSInfo(InputStream inStream) {
		ArrayList<String> ar_queueInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inStream, "UTF-8");

			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at START_DOCUMENT, so a reply with no sid items gives an
					// empty list rather than null.
					ar_queueInfo = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					if ("item".equalsIgnoreCase(parser.getName())) {
						if(parser.getAttributeValue(0).equalsIgnoreCase("result")){
							String resStr = parser.nextText().trim();
							if(resStr!=null&&!resStr.equals("1")){
								return null;
							}
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("sid")){
							ar_queueInfo.add(parser.nextText().trim());
						}
						
					} 
			
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}

				type = parser.next();
			}

		} catch (Exception e) {
			return null;
		}

		return ar_queueInfo;
	}

}
