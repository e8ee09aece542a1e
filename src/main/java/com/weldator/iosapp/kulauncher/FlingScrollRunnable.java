/*
 * Follow-up run after a fling past the last page. It scrolls the background view from its current
 * x to the fixed targetX over 200 ms, driven by a ScrollerRunnable with no further task.
 */
package com.weldator.iosapp.kulauncher;

final class FlingScrollRunnable implements Runnable {
    final HomeGestureListener2 gestureListener;
    final int targetX;
    FlingScrollRunnable(HomeGestureListener2 gestureListener, int pageX) {
        this.gestureListener = gestureListener;
        targetX = pageX;
    }
    
    @Override
    final public void run() {
        int pageX = gestureListener.home.backgroundScrollView.getScrollX();
        // The delta is computed at run time: e.g. scrollX 2300 and targetX 2160 give dx -140.
        gestureListener.home.overScroller.startScroll(pageX, 0, targetX - pageX, 0, 200);
        new ScrollerRunnable(gestureListener.home, null, (byte)0).start(gestureListener.home.overScroller);
    }
    
}
