/*
 * Touch listener that reports every event as consumed, so the view it is attached to swallows all
 * touches.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;
import android.view.View;

final class NoTouchListener implements View.OnTouchListener {
	
    final RecommendActivity activity;

    NoTouchListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
