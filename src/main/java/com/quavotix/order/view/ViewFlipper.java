/*
 * Subclasses the platform flipper under the same simple name, so the import decides which class a
 * file gets.
 */
package com.quavotix.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The platform ViewFlipper with showView, which brings the flipper back into sight before it
 * shows its next page.
 */
public class ViewFlipper extends android.widget.ViewFlipper {

	public ViewFlipper(Context context) {
		super(context);
	}

	public ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 窗口还原 */
	public void showView() {
		// This only makes the flipper visible; it does not move to another child itself.
		setVisibility(View.VISIBLE);
	}
}
