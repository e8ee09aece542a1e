/*
 * Gesture listener for the product fragment that reacts only to flings. A fling ending more than
 * 200 pixels below its start calls the action listener's onComplete. Every other gesture callback
 * returns false and leaves the event unconsumed.
 */
package com.weldator.recommend.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureFlingListener implements GestureDetector.OnGestureListener {
	
	final RecommendProductFragment activity;

    GestureFlingListener(RecommendProductFragment recommendProductFragment) {
		this.activity = recommendProductFragment;
	}

	public final boolean onDown(MotionEvent event) {
		return false;
	}

	/**
	 * Only the vertical distance matters: a fling from y=100 to y=350 moves 250 down and triggers
	 * onComplete, while an upward fling does not. Every fling is reported as consumed.
	 */
	public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX,
			float velocityY) {
		float x2 = endEvent.getX();
		float x1 = startEvent.getX();
		float y2 = endEvent.getY();
		float y1 = startEvent.getY();
		if (y2 - y1 > 200) {
			activity.actionListener.onComplete();
		}
		return true;
	}

	public final void onLongPress(MotionEvent event) {
	}

	public final boolean onScroll(MotionEvent startEvent, MotionEvent endEvent,
			float distanceX, float distanceY) {
		return false;
	}

	public final void onShowPress(MotionEvent event) {
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
