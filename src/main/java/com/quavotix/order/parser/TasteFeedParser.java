/*
 * Parses the taste-type XML from the base class's input stream with a SAX TasteHandler and returns
 * the handler's list; parserXml always returns null.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.TasteHandler;
import com.quavotix.order.model.TasteInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 口味类型Xml解析
 *
 */
public class TasteFeedParser extends BaseFeedParser {
	public TasteFeedParser(Context context, String path) {
		super(context, path);
	}

	@Override
	public Object parserXml() {
		
		return null;
	}

	@Override
	public List<TasteInfo> parser() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			TasteHandler handler = new TasteHandler();
			parser.parse(getInputStream(), handler);
			return handler.getMessages();
		} catch (Exception e) {
		}
		return null;
	}
}
