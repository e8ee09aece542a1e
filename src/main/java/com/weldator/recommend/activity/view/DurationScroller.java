/*
 * Scroller whose startScroll overloads both use its own duration, 2000 ms by default or 400 ms
 * after shortenDuration, whatever duration the caller asks for.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {
	private int duration = 2000;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public final void shortenDuration() {
		this.duration = 400;
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The duration argument is ignored in favour of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
