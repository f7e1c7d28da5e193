/*
 * Turns the advert feed read from the base class's input stream into a list of AdvertInfo records,
 * using a SAX parser driven by AdHandler.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.AdHandler;
import com.quavotix.order.model.AdvertInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AdFeedParser extends BaseFeedParser {

	public AdFeedParser(Context context, String info) {
		super(context, info);
	}

	@Override
		public List<AdvertInfo> parser() {
	    	SAXParserFactory factory = SAXParserFactory.newInstance();  
	    	List<AdvertInfo> msgs = null;  
	        try {  
	        	SAXParser parser = factory.newSAXParser();  
	        	AdHandler handler = new AdHandler();  
	        	parser.parse(getInputStream(), handler);  
	            // The handler builds the list during parse, so it is read only after parse
	            // returns; any exception leaves msgs null.
	            msgs = handler.getMessages();  
	        } catch (Exception e) {
	        } 
	        return msgs;  
	    }

		@Override
		public Object parserXml() {
			return null;
		}

}
