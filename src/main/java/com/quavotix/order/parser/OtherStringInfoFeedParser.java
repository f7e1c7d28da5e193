/*
 * Loads the data XML into a map of OtherStringInfo entries keyed by string, using a SAX parser and
 * OtherStringInfoHandler. It reads a copy under the app's private data directory when that file
 * exists, and otherwise gets the stream from Utils using the stored path.
 */
package com.quavotix.order.parser;

import android.content.Context;
import android.util.Log;

import com.quavotix.order.handler.OtherStringInfoHandler;
import com.quavotix.order.model.OtherStringInfo;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class OtherStringInfoFeedParser  {
	private Context context;
	private String path = null;

	public OtherStringInfoFeedParser(Context context, String info) {
		this.context = context;
		path = info;
	}

	/**
	 * Always returns null; the data comes from parser().
	 */
	public StringInfo parserXml() {
		return null;
	}

	public HashMap<String, OtherStringInfo> parser() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		HashMap<String, OtherStringInfo> msgs = null;
		try {
			SAXParser parser = factory.newSAXParser();
			OtherStringInfoHandler myHandler = new OtherStringInfoHandler();
			InputStream inS = null;

			String newDataxmlPath = "/data/data/(-)/black/Resource/xml/dataxml.xml";
			// The (-) marker becomes the package name, giving a path under /data/data/<package>.
			newDataxmlPath = newDataxmlPath.replace("(-)", context.getPackageName());
			if (new File(newDataxmlPath).exists()) {
				inS = new FileInputStream(newDataxmlPath);
			}
			// This fallback is used only if no local file was opened.
			if (inS == null) {
				inS = Utils.getInputStream(context, "dataxml.xml", path);
			}
			parser.parse(inS, myHandler);
			inS.close();
			msgs = myHandler.getMessages();
		} catch (Exception e) {
			// Unlike the sibling parsers, this one logs the error; msgs stays null and null is
			// returned.
			Log.e("tag", "OtherStringInfoHandler = " + e.toString());
		}
		return msgs;
	}
}
