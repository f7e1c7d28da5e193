/*
 * Turns the food feed from the base class's input stream into a list of FoodInfo records, using a
 * SAX parser and FoodInfoHandler.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.FoodInfoHandler;
import com.quavotix.order.model.FoodInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FoodInfoFeedParser extends BaseFeedParser{

	public FoodInfoFeedParser(Context context, String info) {
		super(context, info);
	}
	
	@Override
	public List<FoodInfo> parser() {
    	SAXParserFactory factory =SAXParserFactory.newInstance();  
    	List<FoodInfo> msgs = null;  
        try {  
        	SAXParser parser = factory.newSAXParser();  
        	FoodInfoHandler foodHandler = new FoodInfoHandler();  
        	parser.parse(getInputStream(), foodHandler);  
            // The handler fills its list during parse, so the list is read only afterwards; any
            // exception in setup or parsing leaves msgs null.
            msgs = foodHandler.getMessages();  
        } catch (Exception e) {
        } 
        return msgs;  
    }
	@Override
	public Object parserXml() {
		return null;
	}

}
