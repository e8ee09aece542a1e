/*
 * Gesture listener that tells UninterceptableScrollView whether a drag is mostly vertical, by
 * writing the result into its canIntercept flag.
 */
package com.weldator.recommend.activity.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollDirectionListener
  extends GestureDetector.SimpleOnGestureListener
{
  final UninterceptableScrollView scrollView;

  ScrollDirectionListener(UninterceptableScrollView paramUninterceptableScrollView)
  {
    this.scrollView = paramUninterceptableScrollView;
  }

  /**
   * While the flag is still true, a step with |distanceY| >= |distanceX| keeps it and anything
   * else clears it; distances (12, 5) clear it, (3, 9) keep it, and once cleared it stays false
   * until the scroll view resets it.
   */
  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (this.scrollView.canIntercept) {
      if (Math.abs(paramFloat2) >= Math.abs(paramFloat1))
        this.scrollView.canIntercept = true;
      else
        this.scrollView.canIntercept = false;
    }
    return this.scrollView.canIntercept;
  }
}
