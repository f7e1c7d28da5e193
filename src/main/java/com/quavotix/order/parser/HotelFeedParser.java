/*
 * Parses the hotel feed from the base class's input stream into a single HotelInfo with a SAX
 * parser and HotelHandler. Here parserXml does the work, and parser() returns null.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.HotelHandler;
import com.quavotix.order.model.HotelInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class HotelFeedParser extends BaseFeedParser {
	
	public HotelFeedParser(Context context, String info){
		super(context, info);
	}
	
	@Override
	public HotelInfo parserXml() {
    	SAXParserFactory factory =SAXParserFactory.newInstance();  
    	HotelInfo msgs = null;  
        try {  
        	SAXParser parser = factory.newSAXParser();  
        	HotelHandler hotelHandler = new HotelHandler();  
        	parser.parse(getInputStream(), hotelHandler);  
            // This is read only after parse completes; any exception leaves msgs null, so callers
            // must handle a null result.
            msgs = hotelHandler.getMessages();
        } catch (Exception e) {
        } 
        return msgs;  
    }

	@Override
	public List<?> parser() {
		return null;
	}
}
