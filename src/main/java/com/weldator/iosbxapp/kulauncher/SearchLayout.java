/*
 * Hosts the search bar and result list and slides them vertically with scrollY: 0 shows search,
 * and searchHeight hides it. scrollByDelta follows a drag and clamps it so scrolling never goes
 * above 0. animateTo runs a 500 ms Scroller animation to the open or closed position, which
 * computeScroll advances frame by frame. While text is entered, the result list fades as the
 * layout scrolls away. The child references come from onFinishInflate, so the scrolling methods
 * need an inflated layout.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SearchLayout extends RelativeLayout implements SearchContainer {
	private Context context;
	private SearchBar searchBar;
	private SearchList searchList;
	private Scroller scroller;
	private int searchHeight;
	private boolean opened = false;
	private boolean scrolling = false;

	public SearchLayout(Context context) {
		super(context);
		initLayout();
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	private void initLayout() {
		context = getContext();
		float statusBarHeight = getResources().getDimension(
				R.dimen.search_status_bar_height);
		float barHeight = getResources().getDimension(
				R.dimen.search_bar_height);
		// Status bar height plus bar height, rounded to the nearest pixel by adding 0.5 before
		// truncation.
		searchHeight = (int) (statusBarHeight + barHeight + 0.5F);
		scroller = new Scroller(context);
		com.e.c.a_2.a(this, searchHeight);
	}

	private void resetSearch() {
		searchBar.activate();
		if (searchBar.getTextTrimLength() > 0) {
			searchList.setVisibility(View.VISIBLE);
		}
		searchList.setScrollMode(false);
	}

	/**
	 * Scrolls this layout vertically by the given delta
	 * 
	 * @param dyOrigin
	 *            int
	 */
	public final void scrollByDelta(int dyOrigin) {
		// At 0, only downward (positive) deltas move the layout. A negative scrollY snaps straight
		// back to 0. An upward delta that would pass 0 is cut to exactly reach it; for example,
		// scrollY 30 with delta -50 scrolls by -30. Any position below 0 counts as hidden and
		// deactivates the bar; reaching 0 reactivates search.
		int scrollY = getScrollY();
		int scrollTo = scrollY + dyOrigin;
		int dy = dyOrigin;
		if (scrollY == 0) {
			if (dyOrigin <= 0) {
				return;
			}
		} else if (scrollY < 0) {
			dy = -scrollY;
		} else if (dyOrigin < 0 && scrollTo < 0) {
			dy = -scrollY;
		}
		scrollBy(0, dy);
		scrolling = true;
		if (getScrollY() > 0) {
			searchBar.deactivate();
		} else {
			resetSearch();
		}
	}

	public final boolean isOpened() {
		return opened;
	}

	public final void hideSearch() {
		searchList.setKeyWord("");
		searchList.setVisibility(View.GONE);
		searchList.clearResults();
	}

	/**
	 * Scrolling searchlayout to up(0) or to down(>0)
	 * 
	 * @param to
	 *            int
	 */
	public final void animateTo(int to) {
		int from = getScrollY();
		// Expects 0 or 1. With searchHeight 120, to = 0 targets 1 * 120 (hidden) and to = 1
		// targets 0 (open); the distance is measured from the current scrollY.
		int by = (to ^ 1) * searchHeight - from;
		scroller.startScroll(0, from, 0, by, 500);
		invalidate();
		if (to == 0) {
			opened = false;
			searchBar.deactivate();
		} else {
			opened = true;
			resetSearch();
		}
		scrolling = false;
	}

	public void computeScroll() {
		// Advances the running animation and asks for another frame until the Scroller reports it
		// is finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		searchList = (SearchList) findViewById(R.id.search_list);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (searchList != null && searchBar.getTextTrimLength() > 0) {
			// Alpha falls linearly with scroll: t = 0 gives 255, t = 60 of 120 gives 127, and t =
			// 120 gives 0. The fade applies only while the bar holds non-blank text.
			int alpha = (int) ((1.0F - (float) t / searchHeight) * 255.0F);
			searchList.setAlpha(alpha);
		}
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		searchBar.setCancelListener(listener);
	}
}
