/*
 * Moves a view along a quadratic Bézier curve from its own position to a given offset. The caller
 * picks the control point's x while its y is fixed at -450, so the path arcs upward before it
 * lands. The constructor also stores a centre pivot that initialize resolves against the view
 * size, and the rotation fields hold 0 and 720 degrees.
 */
package com.weldator.recommend.activity.view;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class BezierTranslateAnimation extends Animation {
	private int originX = 0;
	private int originY = 0;
	private int boundX = 0;
	private int boundY = 0;
	private float startX = 0.0f;
	private float endX = 0.0f;
	private float startY = 0.0f;
	private float endY = 0.0f;
	private float controlX;
	private float controlY;
	private float pivotX;
	private float pivotY;

	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private float pivotXValue = 0.0f;
	private float pivotYValue = 0.0f;
	//Start rotation
	float startRotation = 0.0F;
	//End rotation
	float endRotation = 720.0F;

	/**
	 * endX2 and endY2 are the final offset in pixels from where the view starts, and useX becomes
	 * the control point's x. A pivot type of 1 is Animation.RELATIVE_TO_SELF, so 0.5 means half
	 * the view's width or height.
	 */
	public BezierTranslateAnimation(float endX2, float endY2, float useX) {
		this.startX = 0.0f;
		this.endX = endX2;
		this.startY = 0.0f;
		this.endY = endY2;
		this.originX = 0;
		this.originY = 0;
		this.boundX = 0;
		this.boundY = 0;
		this.controlX = useX;
		this.controlY = -450;
		// Pivot at the center of the view
		float centerX = 0.5F;
		pivotXValue = centerX;
		pivotXType = 1;
		float centerY = 0.5F;
		pivotYValue = centerY;
		pivotYType = 1;
	}

	/**
	 * Evaluates B(t) = (1-t)²·start + 2t(1-t)·control + t²·end on each axis; with start 0, endY
	 * 200 and controlY -450, at t = 0.5 dy = 0.5·(-450) + 0.25·200 = -175, so halfway along, the
	 * view is 175 px above its start.
	 */
	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		float dx = 0.0f;
		float dy = 0.0f;
		// An axis whose start and end are equal stays at 0, whatever its control value.
		if (startX != endX) {
			dx = (float) ((1.0 - interpolatedTime) * (1.0 - interpolatedTime)
					* startX + interpolatedTime * 2.0 * (1.0 - interpolatedTime)
					* controlX + (interpolatedTime * interpolatedTime) * endX);
		}
		if (startY != endY) {
			dy = (float) ((1.0 - interpolatedTime) * (1.0 - interpolatedTime)
					* startY + interpolatedTime * 2.0 * (1.0 - interpolatedTime)
					* controlY + (interpolatedTime * interpolatedTime) * endY);
		}
		t.getMatrix().setTranslate(dx, dy);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// resolveSize turns the relative 0.5 into pixels, so a view 120 px wide gets pivotX 60.
		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
		Log.e("`````````````", "mPivotX = " + pivotX);
		Log.e("`````````````", "mPivotY = " + pivotY);
	}
}
