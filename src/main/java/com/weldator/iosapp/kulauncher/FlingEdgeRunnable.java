/*
 * Follow-up run after an edge fling bounce. It animates the background scroll view from its
 * current x to config.pageWidth over 200 ms, driven by a ScrollerRunnable with no further task.
 */
package com.weldator.iosapp.kulauncher;

final class FlingEdgeRunnable implements Runnable {
    final HomeGestureListener2 gestureListener;
    FlingEdgeRunnable(HomeGestureListener2 gestureListener) {
        this.gestureListener = gestureListener;
    }
    
    @Override
    final public void run() {
        int pageX = gestureListener.home.backgroundScrollView.getScrollX();
        // The scroll delta is relative: e.g. scrollX 300 and pageWidth 720 give dx 420, landing at
        // x 720.
        gestureListener.home.overScroller.startScroll(pageX, 0, gestureListener.home.config.pageWidth - pageX, 0, 200);
        new ScrollerRunnable(gestureListener.home, null, (byte)0).start(gestureListener.home.overScroller);
    }
    
}
