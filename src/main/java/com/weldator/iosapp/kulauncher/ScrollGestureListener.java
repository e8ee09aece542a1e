/*
 * Gesture callbacks for PageScrollView in which only onScroll can claim an event. Every other
 * callback returns false or does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;

final class ScrollGestureListener implements android.view.GestureDetector.OnGestureListener{

	final PageScrollView view;

    ScrollGestureListener(PageScrollView pagescrollview)
    {
        view = pagescrollview;
    }
    public final boolean onDown(MotionEvent motionevent)
    {
        return false;
    }
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }
    public final void onLongPress(MotionEvent motionevent)
    {
    }
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag;
        // Claims the scroll only while the view's intenseMode is set and the x distance is at
        // least the y distance, with ties counting as horizontal. For example, (-12, 5) is claimed
        // and (3, 9) is not.
        if(view.intenseMode && Math.abs(f) >= Math.abs(f1))
            flag = true;
        else
            flag = false;
        return flag;
    }
    public final void onShowPress(MotionEvent motionevent)
    {
    }
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        return false;
    }
}
