/*
 * Hook that receives a touch event and returns true when it consumes it.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;

public interface TouchInterceptor {
	public boolean dispatchTouch(MotionEvent ev);
}
