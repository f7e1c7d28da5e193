/*
 * Reads an update-check XML reply with a pull parser into one APKUpdateInfo holding result,
 * version and download URL.
 */
package com.quavotix.order.parser;

import android.util.Log;

import com.quavotix.order.model.APKUpdateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApkUpdateInfoParser{
	
	public static APKUpdateInfo parserApkUpdateInfo(InputStream inS) {
		APKUpdateInfo info = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inS, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("csh" , "new  info != START_DOCUMENT ");
					// getEventType reports START_DOCUMENT before the first next call, so the
					// record exists before any start tag is seen.
					info = new APKUpdateInfo();
					break;
					
				case XmlPullParser.START_TAG:
					if (info != null) {
						
						// A value element is matched by its first attribute's value, ignoring
						// case. nextText leaves the parser on that element's end tag, which the
						// loop then steps past without the END_TAG case seeing it.
						if(parser.getAttributeValue(0).equalsIgnoreCase("result")){
							info.setResult(parser.nextText().trim());
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("Version")){
							info.setVersion(parser.nextText().trim());
						
						}else if(parser.getAttributeValue(0).equalsIgnoreCase("url")){
							info.setUrl(parser.nextText().trim());
						}

					}
					break;
				case XmlPullParser.END_TAG:
					// Closing a node element ends parsing early with the fields read so far;
					// otherwise the loop runs to the document end.
					if ("node".equalsIgnoreCase(parser.getName())) {
						Log.v("csh" , " END_TAG  node--------------- " );
						return info;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// The error is logged, and the final return hands back the partly filled record.
			Log.v("csh" , "-APKUpdateInfo--------Exception " + e.toString());
		}
		return info;
	}
	
	
}
