/*
 * Parses the cover XML into a list of CoverInfo records with a SAX parser and CoverInfoHandler. It
 * reads a copy in the app's private data directory when one exists, and otherwise asks Utils for
 * the stream, using the stored path.
 */
package com.quavotix.order.parser;

import android.content.Context;

import com.quavotix.order.handler.CoverInfoHandler;
import com.quavotix.order.model.CoverInfo;
import com.quavotix.order.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CoverInfoFeedParser {
	private Context context = null;
	private String path =null;
	public CoverInfoFeedParser( Context context, String info) {
		this.context = context;
		path=info;
	}
	public List<CoverInfo> parser() {
    	SAXParserFactory factory = SAXParserFactory.newInstance();  
    	List<CoverInfo> msgs = null;  
        try {  
        	SAXParser parser = factory.newSAXParser();  
        	CoverInfoHandler myHandler = new CoverInfoHandler();  
        	InputStream inS = null;
        	// The (-) marker is replaced by the package name, giving a file under
        	// /data/data/<package>.
        	String newCoverPath="/data/data/(-)/black/Resource/xml/coverxml.xml";
    		newCoverPath=newCoverPath.replace("(-)", context.getPackageName());
        	if(new File(newCoverPath).exists()){
        		inS=  new FileInputStream(newCoverPath);
        	}
        	// This fallback runs only when no local copy exists; the local file takes precedence.
        	if(inS==null){
        		inS=Utils.getInputStream(context,"coverxml.xml",path);
        	}
        	parser.parse(inS, myHandler);  
        	inS.close();
        	 // Any exception before this line leaves msgs null, which is what the method then
        	 // returns.
        	 msgs = myHandler.getMessages();  
        } catch (Exception e) {
  
        } 
        return msgs;  
    }
	public Object parserXml() {
		return null;
	}

}
