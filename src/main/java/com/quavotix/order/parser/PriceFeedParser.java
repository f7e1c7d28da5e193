/*
 * Turns the price feed from the base class's input stream into a list of PriceInfo records, using
 * a SAX parser and PriceHandler.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.base.BaseFeedParser;
import com.quavotix.order.handler.PriceHandler;
import com.quavotix.order.model.PriceInfo;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PriceFeedParser extends  BaseFeedParser{

	public PriceFeedParser(Context context, String info) {
		super(context, info);
	}

	@Override
		public List<PriceInfo> parser() {
	    	SAXParserFactory factory = SAXParserFactory.newInstance();  
	    	List<PriceInfo> msgs = null;  
	        try {  
	        	SAXParser parser = factory.newSAXParser();  
	        	PriceHandler priceHandler = new PriceHandler();  
	        	parser.parse(getInputStream(), priceHandler);  
	            // The handler fills its list during parse, so the list is read only afterwards;
	            // any exception leaves msgs null.
	            msgs = priceHandler.getMessages();  
	        } catch (Exception e) {
	        } 
	        return msgs;  
	    }

		@Override
		public Object parserXml() {
			return null;
		}

}
