/*
 * Declares two parameterless parse methods that return untyped results.
 */
package com.quavotix.order.ipl;

public interface IplFeedParser {

	 Object parser();
	 
	 Object parserXml();

}
