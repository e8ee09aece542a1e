/*
 * Springs the home workspace back to an offset of one page width over 200 ms. For example, with
 * 1080-wide pages it moves from 900 by 180 px to 1080.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToEndRunnable implements Runnable {
    final HomeGestureListener parent;
    
    ScrollToEndRunnable(HomeGestureListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        int pageWidth = parent.home.pageWidth;
        int scrollX = parent.home.workspaceScrollView.getScrollX();
        int dx = pageWidth - scrollX;
        parent.home.overScroller.startScroll(scrollX, 0, dx, 0, 200);
        new ScrollerRunnable(parent.home, null).start(parent.home.overScroller);
    }
}
