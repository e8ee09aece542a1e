/*
 * Grid view with a header above it that shows pull progress. onInterceptTouchEvent watches each
 * gesture and takes it over from the grid once the finger moves down past the touch slop while the
 * grid is scrolled to its top. onTouchEvent then updates the header label and, on release, either
 * enters the refreshing state and calls the listener or hides the header. While refreshing, every
 * touch goes to the grid until onRefreshComplete resets the state.
 */
package com.weldator.themestore.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.StringResources;

/**
 * A grid under a header: pulling the grid down from its top past the header's height and letting
 * go shows "refreshing" and calls the listener until onRefreshComplete.
 */
public class PullToRefreshGridView extends LinearLayout {
	private final View header;
	private final TextView headerText;
	private final GridView gridView;
	/**
	 * 60 dp in pixels: at density 2 a pull must exceed 120 px to trigger a refresh.
	 */
	private final float releaseDistance;
	private final int touchSlop;
	private OnPullRefreshListener listener;
	/**
	 * While true, no new pull can start; only onRefreshComplete clears it.
	 */
	private boolean refreshing;
	/**
	 * Y of the ACTION_DOWN that began the current gesture; every pull distance is measured from
	 * it.
	 */
	private float downY;
	/**
	 * True once this view has taken the gesture from the grid; it is reset on every ACTION_DOWN
	 * and at the end of a pull.
	 */
	private boolean pulling;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated without attaching, so addView below places the header first in the vertical
		// layout, above the grid.
		header = LayoutInflater.from(context).inflate(LayoutResources.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(IdResources.pull_to_refresh_text);
		header.setVisibility(GONE);
		addView(header);
		gridView = new GridView(context);
		// The grid gets a fixed id, which the framework needs to save and restore its state.
		gridView.setId(IdResources.gridview);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		releaseDistance = 60 * getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final GridView getRefreshableView() {
		return gridView;
	}

	public final void setOnRefreshListener(OnPullRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be called after onRefresh; until then the header stays visible and pulls are ignored.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean gridAtTop() {
		// An empty grid counts as at the top; otherwise the first item must be the first child and
		// must not be scrolled above the top padding.
		return gridView.getChildCount() == 0
				|| (gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			// During a refresh every event goes to the grid.
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && gridAtTop()) {
			pulling = true;
		}
		// Returning true takes the rest of the gesture from the grid, which receives
		// ACTION_CANCEL, and routes the following events to onTouchEvent.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			// No pull in progress: default handling, for example on touches that land on the
			// header.
			return super.onTouchEvent(ev);
		}
		// Includes the slop already travelled: with a slop of 16 px and density 2, the label
		// switches at 120 px from where the finger went down.
		float pulled = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			// The label flips back to the pull text if the finger moves back above the threshold
			// before release.
			headerText.setText(pulled > releaseDistance ? StringResources.pull_to_refresh_release_label
					: StringResources.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Only a release past the threshold starts a refresh; a cancel, a short pull or a
			// missing listener hides the header instead.
			if (ev.getAction() == MotionEvent.ACTION_UP && pulled > releaseDistance && listener != null) {
				refreshing = true;
				headerText.setText(StringResources.pull_to_refresh_refreshing_label);
				listener.onRefresh();
			} else {
				header.setVisibility(GONE);
			}
			break;
		}
		// Consumes every event of a pull so none reach the grid.
		return true;
	}
}
