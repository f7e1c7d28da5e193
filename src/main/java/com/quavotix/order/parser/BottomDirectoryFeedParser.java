/*
 * Turns the bottom-directory feed from the base class's input stream into a list of
 * BottomDirectoryInfo entries, using a SAX parser and BottomDirectoryHandler.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.BottomDirectoryHandler;
import com.quavotix.order.model.BottomDirectoryInfo;
import com.quavotix.order.model.HotelInfo;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BottomDirectoryFeedParser extends BaseFeedParser{

	public BottomDirectoryFeedParser(Context context, String info) {
		super(context, info);
	}

	@Override
	public HotelInfo parserXml() {
		return null;
	}

	@Override
	public ArrayList<BottomDirectoryInfo> parser() {
		SAXParserFactory factory = SAXParserFactory.newInstance();  
    	ArrayList<BottomDirectoryInfo> msgs = null;  
        try {  
        	SAXParser parser = factory.newSAXParser();  
        	BottomDirectoryHandler handle = new BottomDirectoryHandler();  
        	parser.parse(getInputStream(), handle);  
            // The handler fills its list while parse runs, so the list is read only afterwards;
            // any exception leaves msgs null.
            msgs = handle.getMessages();  
        } catch (Exception e) {
        } 
        return msgs;
	}
}
