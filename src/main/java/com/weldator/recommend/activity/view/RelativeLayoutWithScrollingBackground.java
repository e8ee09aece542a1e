/*
 * RelativeLayout that draws a drawable behind its children, scaled to cover the layout and moved
 * left so that the drawable's right edge lines up with the layout's right edge.
 * setScrollingBackground and both setScrollPosition overloads only store state and invalidate,
 * while onDraw does the sizing and drawing.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithScrollingBackground extends RelativeLayout {
	private Drawable backgroundDrawable;
	private int drawableWidth;
	private int drawableHeight;
	/**
	 * Integer.MIN_VALUE marks that no offset has been set yet.
	 */
	private int scrollOffset = -2147483648;
	private int scrollBase = -2147483648;
	private int targetOffset = 0;
	boolean needsLayout = true;
	/**
	 * The background starts at 1.4 times the layout's width before the aspect-ratio fit.
	 */
	private float scaleFactor = 1.4F;
	Float pendingScrollFraction;

	public RelativeLayoutWithScrollingBackground(Context context) {
		super(context);
		// Needed because a ViewGroup skips onDraw by default.
		setWillNotDraw(false);
	}

	public RelativeLayoutWithScrollingBackground(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public RelativeLayoutWithScrollingBackground(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public Drawable getScrollingBackground() {
		return this.backgroundDrawable;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((this.backgroundDrawable == null) || (!this.needsLayout))
			return;
		// For a 1000x800 layout and a 500x300 drawable: width 1400, height 1400·300/500 = 840,
		// which covers 800, so bounds are 1400x840 and scrollBase is 1000 - 1400 = -400, drawn 400
		// px left of the layout's left edge; a shorter result is scaled up by the same factor on
		// both axes.
		int i = (int) (getWidth() * this.scaleFactor);
		int j = (int) (i * 1.0F * this.drawableHeight / this.drawableWidth);
		if (j < getHeight()) {
			float f2 = 1.0F * getHeight() / j;
			i = (int) (i * f2);
			j = (int) (j * f2);
		}
		this.backgroundDrawable.setBounds(0, 0, i, j);
		this.scrollBase = (getWidth() - i);
		this.targetOffset = 0;
		if (this.scrollOffset == -2147483648)
			this.scrollOffset = this.scrollBase;
		this.needsLayout = false;
		if (this.pendingScrollFraction != null) {
			this.scrollOffset = ((int) (this.scrollBase + this.pendingScrollFraction
					.floatValue() * (this.targetOffset - this.scrollBase)));
			this.pendingScrollFraction = null;
		}
		this.scrollOffset = this.scrollBase;
		canvas.save();
		canvas.translate(this.scrollBase, 0.0F);
		this.backgroundDrawable.draw(canvas);
		canvas.restore();
		this.needsLayout = true;
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		this.needsLayout = true;
	}

	/**
	 * The fraction is kept until the next draw, which uses it and then clears it.
	 */
	public void setScrollPosition(float fraction) {
		this.pendingScrollFraction = Float.valueOf(fraction);
		invalidate();
	}

	public void setScrollPosition(int offset) {
		this.scrollOffset = offset;
		this.needsLayout = true;
		invalidate();
	}

	/**
	 * The intrinsic size is kept for the aspect-ratio step in onDraw; a null drawable turns
	 * background drawing off.
	 */
	public void setScrollingBackground(Drawable drawable) {
		this.backgroundDrawable = drawable;
		if (drawable != null) {
			this.drawableWidth = drawable.getIntrinsicWidth();
			this.drawableHeight = drawable.getIntrinsicHeight();
		}
		this.needsLayout = true;
		invalidate();
	}
}
