/*
 * Handles fling and scroll gestures on the home workspace. A fling past the last page's offset, or
 * at most one page width in, starts a short overshoot on the shared overScroller. A chained
 * runnable then springs the workspace back to that boundary. A fling between those edges turns one
 * page left or right. Slow flings go unconsumed.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HomeGestureListener implements GestureDetector.OnGestureListener {
    final Home home;

    HomeGestureListener(Home home) {
        this.home = home;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        // On first start a fling only clears the static wallpaper cache and is consumed without
        // scrolling.
        if (Home.isFirstStart) {
            Home.clearStaticWallpaperCache();
            consumed = true;
        } else if (!(Math.abs(velocityX) < 50.0f)) {
            int scrollX = home.workspaceScrollView.getScrollX();
            // The scroll offset of the last page: with 5 children and a page width of 1080 this is
            // 3 * 1080 = 3240.
            int lastPageScroll = (home.pageContainer.getChildCount() - 2) * home.pageWidth;
            int pageWidth = home.pageWidth;
            if (scrollX > lastPageScroll) {
                // The overshoot is velocity/50 against the fling, so -1500 px/s gives +30 px over
                // 200 ms. ScrollToPositionRunnable then returns to lastPageScroll.
                home.overScroller.startScroll(scrollX, 0, (int) (-velocityX / 50.0f), 0, 200);
                ScrollToPositionRunnable scrollToLast = new ScrollToPositionRunnable(this, lastPageScroll);
                new ScrollerRunnable(home, scrollToLast).start(home.overScroller);
                consumed = true;
            } else if (scrollX <= pageWidth) {
                // The same overshoot at the start edge lasts 100 ms. ScrollToEndRunnable then
                // returns the offset to one page width.
                home.overScroller.startScroll(scrollX, 0, (int) (-velocityX / 50.0f), 0, 100);
                ScrollToEndRunnable scrollToFirst = new ScrollToEndRunnable(this);
                new ScrollerRunnable(home, scrollToFirst).start(home.overScroller);
                consumed = true;
            } else {
                // A positive velocity means the finger moved right, so the previous page is shown.
                if (velocityX > 0.0f) {
                    Home.scrollToPreviousPage(home, null);
                } else {
                    Home.scrollToNextPage(home, null);
                }
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public final void onLongPress(MotionEvent e) {}

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Consumes a scroll only on page 0 and only when distanceX is negative, which means the
        // finger is moving right.
        return home.currentPageIndex() == 0 && distanceX < 0.0f;
    }

    @Override
    public final void onShowPress(MotionEvent e) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
