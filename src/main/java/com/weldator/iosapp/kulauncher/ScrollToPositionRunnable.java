/*
 * Animates the home workspace from its current scroll offset to targetX over 200 ms on the shared
 * scroller. The gesture listener passes the last page's offset to return there after an overshoot.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToPositionRunnable implements Runnable {
    final HomeGestureListener parent;
    final int targetX;
    
    ScrollToPositionRunnable(HomeGestureListener parent, int targetX) {
        this.parent = parent;
        this.targetX = targetX;
    }
    
    @Override
    public final void run() {
        int scrollX = parent.home.workspaceScrollView.getScrollX();
        int lastScrollX = targetX;
        int dx = lastScrollX - scrollX;
        parent.home.overScroller.startScroll(scrollX, 0, dx, 0, 200);
        new ScrollerRunnable(parent.home, null).start(parent.home.overScroller);
    }
}
