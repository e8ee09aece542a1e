/*
 * Feeds gesture data to the slide layout: only onFling does work, storing the vertical velocity
 * that the release logic adds to the drag distance. Every callback returns false, so none consumes
 * an event.
 */
package com.weldator.iosapp.lockscreen;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlideGestureListener implements GestureDetector.OnGestureListener
{

	final SlideUnlockLayout owner;

	SlideGestureListener(SlideUnlockLayout slideunlocklayout)
	{
		owner = slideunlocklayout;
	}

	@Override
	public final boolean onDown(MotionEvent motionevent)
	{
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		// Vertical velocity in pixels per second, negative for an upward fling.
		owner.flingVelocity = f1;
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent)
	{
	}

	@Override
	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent motionevent)
	{
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent)
	{
		return false;
	}
}
