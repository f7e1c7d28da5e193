/*
 * Parses the software update record XML from the base class's input stream with a SAX
 * UpdateRecordHandler and returns its UpdateRecordInfo from parserXml; parser always returns null.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.UpdateRecordHandler;
import com.quavotix.order.model.UpdateRecordInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 软件升级解析xml
 * 
 */
public class UpdateRecordXMLParser extends BaseFeedParser {
	public UpdateRecordXMLParser(Context context, String path) {
		super(context, path);

	}

	@Override
	public UpdateRecordInfo parserXml() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			UpdateRecordHandler handler = new UpdateRecordHandler();
			parser.parse(getInputStream(), handler);
			return handler.getMessages();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public List<?> parser() {
		return null;
	}

}
