/*
 * Holds the range as one unparsed string; this class never splits it into bounds.
 */
package com.quavotix.order.model;

/**
 * One entry of price.xml: "lo,hi" or a single lower bound.
 */
public class PriceInfo {

	private String priceRange;

	public String getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

}
