/*
 * Changes only isFocused; both constructors pass straight through to TextView.
 */
package com.quavotix.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose marquee always runs: it reports itself focused, so a long dish name scrolls.
 */
public class ConsumTextView extends TextView {

	public ConsumTextView(Context context) {
		super(context);
	}

	public ConsumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// Always returns true, so anything that asks this view whether it is focused is told yes,
		// even while another view holds focus.
		return true;
	}
}
