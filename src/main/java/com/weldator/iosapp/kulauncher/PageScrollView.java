/*
 * Horizontal scroll view for launcher pages that intercepts touches only for gestures its detector
 * recognises. On each scroll it updates the host's page offset for non-default transition effects
 * and redraws the current and next page. It also forwards scroll changes to an optional listener
 * and records the x passed to each scrollTo call.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class PageScrollView extends HorizontalScrollView{
	private GestureDetector gestureDetector;
	/**
	 * Created in each constructor before initGestureDetector, which needs it to build the
	 * detector.
	 */
	private GestureDetector.OnGestureListener gestureListener;
	boolean intenseMode = false;
	private HomeFolderController pageHost = null;
	private ViewTreeObserver.OnScrollChangedListener scrollListener;
	
	private float lastScrollX;
	
	public PageScrollView(Context context) {
		super(context);
		
		gestureListener = new ScrollGestureListener(this);
		
		initGestureDetector();
	}
	
	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gestureListener = new ScrollGestureListener(this);
		
		initGestureDetector();
	}
	
	public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		gestureListener = new ScrollGestureListener(this);
		
		initGestureDetector();
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super is called first so the scroll view's own drag tracking sees every event. The event
		// is intercepted only when both super and the gesture detector return true.
		boolean support = super.onInterceptTouchEvent(ev);
		boolean isScroll = gestureDetector.onTouchEvent(ev);
		return isScroll ? support : false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if(pageHost != null){
			if(!TransitionEffects.getPageAnim().equals(TransitionEffects.effectDefault)){
				// Fraction of the way through the current page, read from the workspace scroll
				// view rather than this view; e.g. scrollX 1200 and width 480 give 240/480 = 0.5.
				// rootFrame must have a nonzero width, since an int remainder by zero throws.
				pageHost.pageOffset = (float)(pageHost.home.workspaceScrollView.getScrollX() % pageHost.home.rootFrame.getWidth()) / (float)pageHost.home.rootFrame.getWidth();
				IconGridView2 currentPage = pageHost.home.currentPageView();
				if(currentPage != null){
					currentPage.invalidate();
				}
				// Only the current page and the one after it are redrawn to reflect the new
				// offset.
				IconGridView2 nextPage = pageHost.home.getPageView(pageHost.home.currentPageIndex()+1);
				if(nextPage != null){
					nextPage.invalidate();
				}
			}
		}
		
		// The optional listener is notified on every scroll change, whether or not a transition
		// effect applies.
		if(scrollListener != null){
			scrollListener.onScrollChanged();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		
		lastScrollX = x;
	}
	
	public void setHome(HomeFolderController home){
		pageHost = home;
	}
	
	public void setIntenseModeEnabled(boolean enabled) {
		intenseMode = enabled;
	}
	
	public void setOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener l){
		this.scrollListener = l;
	}
}
