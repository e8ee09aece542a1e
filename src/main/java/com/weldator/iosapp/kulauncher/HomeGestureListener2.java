/*
 * Handles flings on the background folder pages of a Home; every other gesture is ignored. A fling
 * at either edge starts a short overshoot on Home's shared overScroller, and a follow-up runnable
 * then scrolls back onto the edge page. A fling in the middle hands off to Home's previous or next
 * folder page scroll.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HomeGestureListener2 implements GestureDetector.OnGestureListener {
    final Home home;
    HomeGestureListener2(Home home) {
        this.home = home;
    }
    
    public boolean onDown(MotionEvent event) {
        return false;
    }
    
    final public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // While isFirstStart is set, a fling only clears the static wallpaper cache and is
        // consumed.
        if(Home.isFirstStart) {
            Home.clearStaticWallpaperCache();
            return true;
        }
        else {
            // Flings slower than 50 px/s in either direction are not consumed.
            if(Math.abs(velocityX) < 50F) return false;
            int scrollX = home.backgroundScrollView.getScrollX();
            // Folder pages lie between x = pageWidth and (childCount-2)*pageWidth: e.g. 5 children
            // and width 720 give 720 to 2160.
            int last_page_x = (home.backgroundPageContainer.getChildCount() - 2) * home.config.pageWidth;
            int next_page_x = home.config.pageWidth;
            if(scrollX >= last_page_x) {
                // The overshoot is velocity/50 against the fling direction: velocityX -1000 gives
                // +20 px. FlingScrollRunnable then brings it back to last_page_x.
                home.overScroller.startScroll(scrollX, 0, (int)(-velocityX / 50F), 0, 200);
                FlingScrollRunnable task = new FlingScrollRunnable(this, last_page_x);
                new ScrollerRunnable(home, task, (byte)0).start(home.overScroller);
                return true;
            }
            if(scrollX <= next_page_x) {
                home.overScroller.startScroll(scrollX, 0, (int)(-velocityX / 50F), 0, 200);
                FlingEdgeRunnable task = new FlingEdgeRunnable(this);
                new ScrollerRunnable(home, task, (byte)0).start(home.overScroller);
                return true;
            }
            
            // This is the offset into the current page, passed with scrollX to the page-scroll
            // helpers.
            int currentx = scrollX % next_page_x;
            // A positive velocity (finger moving right) goes to the previous page, a negative or
            // zero one to the next.
            if(velocityX > 0.0F)
                Home.scrollToPreviousFolderPage(home, scrollX, currentx, null);
            else
                Home.scrollToNextFolderPage(home, scrollX, currentx, null);
            return true;
        }
    }
    
    public void onLongPress(MotionEvent event) {
    }
    
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }
    
    public void onShowPress(MotionEvent event) {
    }
    
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
    
}
