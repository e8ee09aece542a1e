/*
 * Decides, from the first moves of a touch, whether ShowSearcherScrollView intercepts it. On touch
 * down it sets the view's shared gestureState to 0. The first qualifying scroll sets 1 for a
 * horizontal drag, or 2 or 3 for a vertical one. Later scrolls in states 1 and 2 reuse the stored
 * decision. Every path sets intercepting and returns it.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ShowSearcherGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ShowSearcherScrollView scrollView;
    
    ShowSearcherGestureListener(ShowSearcherScrollView showSearcherScrollView) {
        super();
        scrollView = showSearcherScrollView;
    }
    
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Resets the decision for the new gesture and records the start point used by later moves.
        scrollView.gestureState = 0;
        scrollView.lastX = (int) motionEvent.getX();
        scrollView.lastY = (int) motionEvent.getY();
        scrollView.startY = motionEvent.getY();
        // While the observer is active, every touch is intercepted without velocity tracking.
        if (scrollView.observerActive) {
            scrollView.intercepting = true;
        } else {
            ShowSearcherScrollView.resetVelocityTracker(scrollView);
            scrollView.velocityTracker.addMovement(motionEvent);
            // A touch that lands while the scroller is still running is intercepted at once;
            // otherwise the decision waits for onScroll.
            if (scrollView.scroller.isFinished()) {
                scrollView.intercepting = false;
            } else {
                scrollView.intercepting = true;
            }
        }
        return scrollView.intercepting;
    }
    
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float dx, float dy) {
        if (scrollView.observerActive) {
            scrollView.intercepting = true;
            return scrollView.intercepting;
        }
        if (scrollView.gestureState == 1) {
            scrollView.intercepting = false;
            return scrollView.intercepting;
        }
        if (scrollView.gestureState == 2) {
            scrollView.intercepting = true;
            return scrollView.intercepting;
        }
        // GestureDetector passes the previous position minus the current one, so a positive dy
        // means the finger moved up.
        boolean dir = (dy > 0);
        
        // mostly horizontal movement is left to other views
        if (Math.abs(dx) >= Math.abs(dy) * 0.6) {
            scrollView.gestureState = 1;
            scrollView.lastX = (int) motionEvent2.getX();
            scrollView.intercepting = false;
            return scrollView.intercepting;
        }
        
        // observerActive is already false at this point, so a downward finger move gives state 2
        // and an upward one gives state 3.
        if (scrollView.observerActive || (!dir)) {
            scrollView.gestureState = 2;
        } else {
            scrollView.gestureState = 3;
        }
        scrollView.lastY = (int) motionEvent2.getY();
        scrollView.startVerticalDrag();
        // Feeds the move into the velocity tracker once the drag has been claimed as vertical.
        scrollView.velocityTracker.addMovement(motionEvent2);
        scrollView.intercepting = true;
        return scrollView.intercepting;
    }
}
