/*
 * A horizontal scroller for the home pages that reports scroll progress to a HomeController. On
 * every scroll change it computes how far the pager is into the current page, stores that in
 * home.pageOffset, and redraws the current and next pages. It then notifies an optional scroll
 * listener. Touch interception also requires agreement from a GestureDetector driven by
 * PageGestureListener.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class PageScrollView extends HorizontalScrollView {
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new PageGestureListener(this);
	boolean intenseModeEnabled = false;
	private HomeController home = null;
	private float lastScrollX;
	private ViewTreeObserver.OnScrollChangedListener scrollListener;

	public PageScrollView(Context context) {
		super(context);
		initGestures();
	}

	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestures();
	}

	public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestures();
	}

	private void initGestures() {
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector call comes first, so it sees every intercepted event. Interception happens
		// only when both it and the scroll view return true.
		boolean handled = super.onInterceptTouchEvent(ev);
		handled = gestureDetector.onTouchEvent(ev) && handled;
		return handled;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.home != null) {
			final HomeController home = this.home;

			// Fraction of the way into the current page, from the pager's own scrollX and the root
			// frame width. For example, width 720 and scrollX 900 give 180 / 720 = 0.25. The width
			// must be nonzero, because integer remainder by zero throws.
			home.pageOffset = (float) (home.home.pageScroller.getScrollX() % home.home.rootFrame
					.getWidth())
					/ home.home.rootFrame.getWidth();

			PageView current = home.home.getCurrentPage();
			if (current != null)
				current.invalidate();

			// The next page is redrawn too, since it is partly visible during the swipe.
			PageView next = home.home.getIconPage(home.home.getCurrentPageIndex() + 1);
			if (next != null)
				next.invalidate();
		}

		if (scrollListener != null)
			scrollListener.onScrollChanged();
	}

	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Records the requested x and asks for a redraw from any thread.
		lastScrollX = x;
		postInvalidate();
	}

	public void setHome(HomeController home) {
		this.home = home;
	}

	public void setIntenseModeEnabled(boolean enabled) {
		intenseModeEnabled = enabled;
	}

	public void setOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
		scrollListener = listener;
	}
}
