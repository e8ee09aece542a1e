/*
 * Panel that slides the search bar and list into view by scrolling its own content. Scroll Y runs
 * from searchOffset, fully hidden, down to 0, fully shown. setProgress follows a drag,
 * setMaxProgress animates to either end with the Scroller and computeScroll, and onScrollChanged
 * fades the list as the position changes. setProgress activates the bar at 0 and deactivates it at
 * any other position, while setMaxProgress activates or deactivates it as soon as the animation
 * starts, by its target.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SearchLayout extends RelativeLayout implements PanelController {
	private Scroller scroller;
	private SearchBar searchBar;
	private SearchList searchList;
	private Context context;
	private int searchOffset;
	private boolean open = false;
	
	private boolean scrolling = false;
	
	public SearchLayout(Context context) {
		super(context);
		this.init();
	}
	public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	private void init() {
		context = getContext();
		// Combined height of the bar and list, rounded to the nearest pixel. The layout starts
		// scrolled by this amount, so it begins hidden.
		searchOffset = (int) (this.getResources().getDimension(R.dimen.searchbar_height)+this.getResources().getDimension(R.dimen.search_list_height)+0.5f);
		this.scroller = new Scroller(this.context);
		com.nineoldandroids.view.ViewHelper.setScrollY(this, searchOffset);
	}
	
	private void onSearchShown() {
		searchBar.activate();
		
		// The list is shown only when there is non-blank text to search for.
		if (searchBar.getTextTrimLength() > 0) {
	        searchList.setVisibility(VISIBLE);
		}
		
		searchList.setScrollMode(false);
	}
	
	@Override
	public final void setProgress(int progress) {
		int currentY = getScrollY();
		int targetY = currentY + progress;
		
		// At 0 the panel is fully shown, so only positive deltas, which hide it, are applied. A
		// negative scroll is pulled back to exactly 0. A negative delta that would pass 0 is
		// clamped: at 30 with -50, the delta becomes -30.
		if (currentY == 0) {
			if (progress <= 0) {
				return;
			}
		}else if (currentY < 0) {
			progress = -currentY;
		}else {
			if (progress < 0 && targetY < 0) {
				progress = -currentY;
			}
		}
		scrollBy(0, progress);
		scrolling = true;
		if (getScrollY() > 0) {
			searchBar.deactivate();
		}else{
			onSearchShown();
		}		
	}
	
	@Override
	public final boolean isRunning() {
		return open;
	}
	
	public final void reset() {
		searchList.setKeyWord("");
		searchList.setVisibility(GONE);
		searchList.clearAll();
	}
	
	@Override
	public final void setMaxProgress(int progress) {
		int currentY = getScrollY();
		// XOR with 1 maps 1 to target 0 (open) and 0 to target searchOffset (closed). The move
		// takes 500 ms.
		int targetY = (progress ^ 1) * searchOffset;
		int diffy = targetY - currentY;
		scroller.startScroll(0, currentY, 0, diffy, 500);
		invalidate();
		if(progress == 0){
			open = false;
			searchBar.deactivate();
		}else{
			open = true;
			onSearchShown();
		}
		scrolling = false;
	}
	
	@Override
	public void computeScroll() {
		// Called during drawing while the scroller is active. Each step scrolls and requests
		// another frame until the animation ends.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(),this.scroller.getCurrY());
			postInvalidate();
		}
	}
	
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		searchBar = (SearchBar) this.findViewById(R.id.search_bar);
		searchList = (SearchList) this.findViewById(R.id.search_list);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	
		if (searchList != null) {
			if (searchBar.getTextTrimLength() > 0) {
				// List alpha falls linearly as the panel hides: 255 at t = 0 and 127 at t =
				// searchOffset / 2. It is applied only while there is non-blank search text.
				int alpha = (int) (255f * (1f-((float)t/searchOffset)));
				searchList.setAlpha(alpha);
			}
		}
	}
	@Override
	public void setCancelListener(android.view.View.OnClickListener l) {
		searchBar.setCancelListener(l);
	}
}
