/*
 * Loads the string and prompt tables from XML into maps built by StringInfoHandler. Both parse
 * methods first look for an override file under the app's data directory. If none exists, they
 * fall back to Utils.getInputStream with the file name and the constructor's path. They then run a
 * SAX parse with a fresh handler, close the stream and return the handler's map. Any exception is
 * logged and gives null.
 */
package com.quavotix.order.parser;

import android.content.Context;
import android.util.Log;

import com.quavotix.order.handler.StringInfoHandler;
import com.quavotix.order.model.StringInfo;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 短信息Xml
 * 
 * 
 */
public class StringInfoFeedParser {
	private Context context;
	private String path = null;

	public StringInfoFeedParser(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public StringInfo parserXml() {

		// Always returns null; the maps come from parser and parserPrompt.
		return null;
	}

	public HashMap<String, StringInfo> parser() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			StringInfoHandler handler = new StringInfoHandler();
			InputStream inputStream = null;
			// The (-) marker is replaced with the package name, so the override path points into
			// this app's own data directory.
			String localPath = "/data/data/(-)/black/Resource/xml/stringxml.xml"
					.replace("(-)", context.getPackageName());
			if (new File(localPath).exists()) {
				inputStream = new FileInputStream(localPath);
			}
			// Reached only when no override file exists; the stream then comes from Utils, using
			// this file name and the constructor's path.
			if (inputStream == null) {
				inputStream = Utils.getInputStream(context, "stringxml.xml", path);
			}
			parser.parse(inputStream, handler);
			inputStream.close();
			HashMap<String, StringInfo> messages = handler.getMessages();
			Log.e("tag", "StringInfoHandler = ");
			return messages;
		} catch (Exception e) {
			Log.e("tag", "StringInfoHandler = " + e);
		}
		return null;
	}

	public HashMap<String, StringInfo> parserPrompt() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			StringInfoHandler handler = new StringInfoHandler();
			InputStream inputStream = null;
			// Same lookup order as parser, but for promptxml.xml.
			String localPath = "/data/data/(-)/black/Resource/xml/promptxml.xml"
					.replace("(-)", context.getPackageName());
			if (new File(localPath).exists()) {
				inputStream = new FileInputStream(localPath);
			}
			if (inputStream == null) {
				inputStream = Utils
						.getInputStream(context, "promptxml.xml", path);
			}
			parser.parse(inputStream, handler);
			inputStream.close();
			return handler.getMessages();
		} catch (Exception e) {
			Log.e("tag", "StringInfoHandler = " + e);
		}
		return null;
	}
}
