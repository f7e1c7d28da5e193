/*
 * Wraps one JDK default factory: the constructor turns on namespace awareness, and every parser
 * and feature call is passed through to it.
 */
package com.quavotix.order;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The JDK's SAX parser made to report element local names by default, as Android's does, for the
 * app's SAX handlers, which match records by localName. Chosen for the tests through the system
 * property javax.xml.parsers.SAXParserFactory (pom.xml).
 */
public class AndroidSaxParserFactory extends SAXParserFactory {

	/**
	 * newDefaultInstance ignores the system property and returns the JDK's own factory; looking
	 * the factory up through the property would give back this class again.
	 */
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory() {
		// A parser only fills localName when it is namespace aware. Without this, localName
		// arrives empty, and no handler's "node" match would ever succeed.
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Only features are forwarded; other settings made on this factory, such as setValidating,
		// stay on this object and never reach the parser it returns.
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
