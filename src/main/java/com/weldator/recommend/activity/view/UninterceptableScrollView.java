/*
 * ScrollView that takes touch events from its children only for vertical drags. It intercepts only
 * when ScrollView itself would and ScrollDirectionListener still reports the gesture as vertical,
 * so horizontal swipes reach the children.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UninterceptableScrollView extends ScrollView {
	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollDirectionListener(this));
	boolean canIntercept = true;

	public UninterceptableScrollView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			// ACTION_UP re-arms the flag for the next gesture.
			canIntercept = true;
		}
		// Because && short-circuits, the detector only sees events that ScrollView already wants
		// to intercept.
		return super.onInterceptTouchEvent(paramMotionEvent)
				&& this.gestureDetector.onTouchEvent(paramMotionEvent);
	}
}
