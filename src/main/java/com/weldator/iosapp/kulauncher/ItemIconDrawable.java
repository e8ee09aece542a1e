/*
 * Drawable that paints an AppItem through its drawContent, anchored at the top-left corner of its
 * bounds. Its intrinsic size is the screen's icon width and height, so a view that uses it gets
 * icon-sized bounds by default.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ItemIconDrawable extends Drawable {

	public ItemIconDrawable(ScreenConfig screenconfig, IconDrawables icondrawables,
			AppItem appitem) {
		item = appitem;
		metrics = screenconfig;
		renderer = icondrawables;
	}

	public final void draw(Canvas canvas) {
		Rect rect = getBounds();
		item.drawContent(metrics, renderer, canvas, rect.left, rect.top, null, 0);
	}

	public final int getIntrinsicHeight() {
		return metrics.iconHeight;
	}

	public final int getIntrinsicWidth() {
		return metrics.iconWidth;
	}

	/**
	 * 0 is PixelFormat.UNKNOWN, so Android makes no assumption about whether this drawable is
	 * opaque or transparent.
	 */
	public final int getOpacity() {
		return 0;
	}

	public final void setAlpha(int i) {
	}

	public final void setColorFilter(ColorFilter colorfilter) {
	}

	private ScreenConfig metrics;
	private AppItem item;
	private IconDrawables renderer;
}
