package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Decides whether the searcher scroll view steals a gesture. touchState 0 means undecided, 1 means
 * horizontal and ignored, 2 and 3 mean a vertical drag.
 */
final class ShowSearcherGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ShowSearcherScrollView scrollView;
    
    ShowSearcherGestureListener(ShowSearcherScrollView showSearcherScrollView) {
        super();
        scrollView = showSearcherScrollView;
    }
    
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Every new touch starts undecided, so the choice from the previous gesture does not carry
        // over.
        scrollView.touchState = 0;
        scrollView.lastMotionX = (int) motionEvent.getX();
        scrollView.lastMotionY = (int) motionEvent.getY();
        scrollView.initialMotionY = motionEvent.getY();
        if (scrollView.alwaysIntercept) {
            scrollView.intercepting = true;
        } else {
            scrollView.initVelocityTracker();
            scrollView.velocityTracker.addMovement(motionEvent);
            // A fling that is still running is caught by the new touch, so the view intercepts at
            // once.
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
        if (scrollView.alwaysIntercept) {
            scrollView.intercepting = true;
            return scrollView.intercepting;
        }
        // Once a gesture is classed, it stays classed until the next onDown.
        if (scrollView.touchState == 1) {
            scrollView.intercepting = false;
            return scrollView.intercepting;
        }
        if (scrollView.touchState == 2) {
            scrollView.intercepting = true;
            return scrollView.intercepting;
        }
        boolean dir = (dy > 0);
        
        // mostly horizontal movement is left to other views
        if (Math.abs(dx) >= Math.abs(dy) * 0.6) {
            scrollView.touchState = 1;
            scrollView.lastMotionX = (int) motionEvent2.getX();
            scrollView.intercepting = false;
            return scrollView.intercepting;
        }
        
        if (scrollView.alwaysIntercept || (!dir)) {
            scrollView.touchState = 2;
        } else {
            scrollView.touchState = 3;
        }
        scrollView.lastMotionY = (int) motionEvent2.getY();
        scrollView.startVerticalDrag();
        scrollView.velocityTracker.addMovement(motionEvent2);
        scrollView.intercepting = true;
        return scrollView.intercepting;
    }
}
