/*
 * Turns the cover picture path feed from the base class's input stream into a list of
 * CoverPictureInfo records, using a SAX parser and CoverPicturePathHandler.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.CoverPicturePathHandler;
import com.quavotix.order.model.CoverPictureInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CoverPicturePathFeedParser extends BaseFeedParser {

	public CoverPicturePathFeedParser(Context context, String info) {
		super(context, info);
	}

	@Override
		public List<CoverPictureInfo> parser() {
	    	SAXParserFactory factory = SAXParserFactory.newInstance();  
	    	List<CoverPictureInfo> msgs = null;  
	        try {  
	        	SAXParser parser = factory.newSAXParser();  
	        	CoverPicturePathHandler myHandler = new CoverPicturePathHandler();  
	        	parser.parse(getInputStream(), myHandler);  
	            // The handler fills its list during parse, so the list is read only afterwards;
	            // any exception leaves msgs null.
	            msgs = myHandler.getMessages();  
	        } catch (Exception e) {
	        } 
	        return msgs;  
	    }

		@Override
		public Object parserXml() {
			return null;
		}

}
