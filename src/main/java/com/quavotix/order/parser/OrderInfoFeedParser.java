/*
 * Parses the order screen XML into a list of OrderStringInfo with a SAX parser and
 * OrderInfoHandler. A local copy in the app's private data directory is preferred, and otherwise
 * Utils supplies the stream using the stored path.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.handler.OrderInfoHandler;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class OrderInfoFeedParser {
	private String path =null;
	private Context context = null;
	public OrderInfoFeedParser( Context context, String info) {
		this.context = context;
		path=info;
	}
	public List<OrderStringInfo> parser() {
    	SAXParserFactory factory = SAXParserFactory.newInstance();  
    	List<OrderStringInfo> msgs = null;  
        try {  
        	SAXParser parser = factory.newSAXParser();  
        	OrderInfoHandler myHandler = new OrderInfoHandler();  
           	InputStream inS = null;
           	// The (-) marker is replaced with the package name, which gives the file's path under
           	// /data/data/<package>.
           	String newOrderPath="/data/data/(-)/black/Resource/xml/ordermain.xml";
       		newOrderPath=newOrderPath.replace("(-)", context.getPackageName());
        	if(new File(newOrderPath).exists()){
        		inS=  new FileInputStream(newOrderPath);
        	}
        	// Runs only when the local file is absent, so a local copy always takes precedence.
        	if(inS==null){
        		inS=Utils.getInputStream(context, "ordermain.xml", path);		
        	}
        	parser.parse(inS, myHandler);  
        	inS.close();
            // The handler fills its list during parse. Any exception before this line leaves msgs
            // null, and null is then returned.
            msgs = myHandler.getMessages();
        } catch (Exception e) {
  
        } 
        return msgs;  
    }

	/**
	 * Always returns null; parser() holds the order data.
	 */
	public Object parserXml() {
		return null;
	}

}
