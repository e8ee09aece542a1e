/*
 * Passes intercepted touch events to the fragment's gesture detector and returns whether the
 * detector consumed them.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;

final class TouchEventForwarder implements TouchInterceptor {
	
	final RecommendProductFragment activity;

    TouchEventForwarder(RecommendProductFragment recommendProductFragment) {
		activity = recommendProductFragment;
	}
	
	public final boolean dispatchTouch(MotionEvent ev) {
		return activity.gestureDetector.onTouchEvent(ev);
	}
}
