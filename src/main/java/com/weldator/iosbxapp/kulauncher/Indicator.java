/*
 * Draws a centred row of page dots with the current page highlighted, and draws nothing when there
 * is one page. bindMetrics must be called first to load the dot drawables and sizes and to supply
 * the screen width and gap used by onDraw. setPages and setCurrentPage update the state and
 * trigger a redraw.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {
	private Context context;
	private Drawable currentDot;
	private Drawable otherDot;
	private LayoutMetrics pageMetrics;
	private int pageCount = 1;
	private int currentPage = 0;
	private int dotsStartX;
	private int dotTop;
	private int dotBottomPadding;
	private int dotHeight = 0;
	private int dotWidth = 0;
	private int measuredHeight;

	public Indicator(Context context) {
		super(context);
		this.context = getContext();
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = getContext();
	}

	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = getContext();
	}

	/**
	 * Dot size comes from the current-page drawable, so both drawables are assumed to share it.
	 * Until this runs, pageMetrics is null and the dot sizes are zero.
	 */
	public final void bindMetrics(LayoutMetrics metrics) {
		pageMetrics = metrics;
		Resources res = context.getResources();
		currentDot = res.getDrawable(R.drawable.kuu_indicator_dot_current);
		otherDot = res.getDrawable(R.drawable.kuu_indicator_dot);
		dotWidth = currentDot.getIntrinsicWidth();
		dotHeight = currentDot.getIntrinsicHeight();
		dotTop = pageMetrics.dpToPx(1);
		dotBottomPadding = pageMetrics.dpToPx(1);

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The row is dots plus the gaps between them. For example, 3 pages with 10 px dots and a 6
		// px gap give 30 + 12 = 42 px; on a 720 px screen the row starts at (720 - 42) / 2 = 339.
		int indicatorWidth = pageCount * dotWidth + (pageCount - 1)
				* pageMetrics.indicatorGap;
		dotsStartX = (pageMetrics.screenWidth - indicatorWidth) / 2;
		int left = dotsStartX;
		if (pageCount == 1) {
			return;
		}
		for (int i = 0; i < pageCount; i++) {
			Drawable dot = currentPage == i ? currentDot : otherDot;
			dot.setBounds(left, dotTop, left + dotWidth, dotTop + dotHeight);
			dot.draw(canvas);
			left += (dotWidth + pageMetrics.indicatorGap);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is the top padding plus dot height plus bottom padding, which is 0 before
		// bindMetrics runs.
		measuredHeight = dotTop + dotHeight + dotBottomPadding;
		setMeasuredDimension(widthMeasureSpec, measuredHeight);
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	public void setPages(int count) {
		// Clamped to at least 1, so zero or negative counts behave as a single page and hide the
		// dots.
		pageCount = Math.max(1, count);
		invalidate();
	}
}
