/*
 * Makes horizontal slide-in animations. Both public methods call slideIn with a start offset
 * measured in parent widths, and slideIn builds a fresh animation on every call, so none is
 * shared.
 */
package com.quavotix.order.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides for the picture preview: the new picture comes in from the left or from the right.
 */
public class AnimUtil {

	private static final int DURATION = 300;

	public static Animation inFromLeftAnimation() {
		// -1.0 starts the view one full parent width to the left; the next method's 1.0 starts it
		// one width to the right.
		return slideIn(-1.0f);
	}

	public static Animation inFromRightAnimation() {
		return slideIn(1.0f);
	}

	private static Animation slideIn(float fromX) {
		// Only X moves, from fromX to 0, so the view ends where its layout put it; Y stays 0 the
		// whole time.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(DURATION);
		// The accelerating interpolator makes the slide start slow and end fast across its 300 ms.
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}
}
