/*
 * Pull-parses a system configuration XML into one SysConfigInfo. Every start tag, whatever its
 * name, is matched case-insensitively by its first attribute value, and its trimmed text goes to
 * the matching setter; tags that match nothing are skipped. On an exception the error is logged
 * and the object built so far is returned, which is null if parsing failed before START_DOCUMENT.
 */
package com.quavotix.order.parser;

import android.util.Log;

import com.quavotix.order.model.SysConfigInfo;
import com.quavotix.order.utils.Utils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QuerySysConfigInfoParser {

	/**
	 * 解析系统配置xml，返回SysConfigInfo
	 * @param inStream
	 * @return SysConfigInfo
	 */
	public static SysConfigInfo parserSysConfigInfo(InputStream inStream) {
		SysConfigInfo info = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("csh", "new  info != START_DOCUMENT ");
					info = new SysConfigInfo();
					break;
				case XmlPullParser.START_TAG:

					if (info != null) {
						if (parser.getAttributeValue(0).equalsIgnoreCase(
								"CheckOrderTime")) {
							info.setCheckOrderTime(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"CheckLowMoneyTime")) {
							info.setCheckLowMoneyTime(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"QuerySeatInfoTime")) {
							info.setQuerySeatInfoTime(parser.nextText().trim());
						} else if (parser.getAttributeValue(0).equalsIgnoreCase(
								"OrderMode")) {
							// OrderMode is the only value stored as a number, so its text is
							// converted by Utils.StringToInteger before it is set.
							info.setOrderMode(Utils.StringToInteger(parser.nextText()
									.trim()));
						} 
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing node tags are only logged and change no state.
					if ("node".equalsIgnoreCase(parser.getName())) {
						Log.v("csh", " END_TAG  node--------------- ");
					}

					break;
				default:
					break;
				}

				type = parser.next();
			}

		} catch (Exception e) {
			Log.v("csh", "-APKUpdateInfo--------Exception " + e.toString());
		}

		return info;
	}

}
