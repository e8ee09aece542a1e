/*
 * Grows an item's icon over 200 ms from pageStep size at an offset to full size at the target,
 * drawn over the folder background, then runs onDone. Timing starts at construction, and the
 * caller must keep calling draw until the end.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class ShrinkAnimation extends DragItemAnimation {
	private Runnable onDone;
	private long startTime;
	
	public ShrinkAnimation(AppItem item, Runnable onDone) {
		super();
		this.item = item;
		startTime = SystemClock.uptimeMillis();
		this.onDone = onDone;
	}

	@Override public final void handleDrop(RenderState rs) { }

	@Override public final void draw(RenderState rs, Canvas canvas, int targetLeft, int targetTop) {
		Bitmap folder = rs.source.getFolderBackground();
		float progress = Math.min(((float) SystemClock.uptimeMillis() - startTime)
				/ 200.0f, 1.0f);
		float back = 1.0f - progress;
		// The badge is drawn first, so the unscaled background painted next covers it where they
		// overlap.
		item.drawBadge(rs.layout, rs.source, canvas, targetLeft, targetTop, rs.scale);
		
		Bitmap roundRect = item.iconBitmap;
		
		Rect dest = null;
		canvas.drawBitmap(folder, (float) targetLeft, (float) targetTop, null);
		if (roundRect != null) {
			// Takes the icon-sized area from the padded bitmap, shifted by the spacing; the shift
			// is zero for shortcuts.
			Rect src = new Rect(0, 0, rs.layout.iconWidth, rs.layout.iconHeight);
			int offsetX = rs.layout.hSpacing + AppItem.sOffsetX;
			int offsetY = rs.layout.vSpacing;
			
			// recommend icons are drawn without the offset
			if (item instanceof ShortcutItem) {
				offsetX = 0;
				offsetY = 0;
			}
			
			src.offset(offsetX, offsetY);
			// Example: offsetX 10, iconWidth 60, pageStep 20 and progress 0.5 give a dest that
			// starts 5 px in and is 40 px wide.
			int actualTop = (int) (rs.layout.offsetX * back);
			dest = new Rect();
			dest.left = targetLeft + actualTop;
			dest.top = actualTop + targetTop;
			
			dest.right = dest.left + rs.layout.pageStep
					+ (int) ((rs.layout.iconWidth - rs.layout.pageStep) * progress);
			dest.bottom = dest.top + rs.layout.pageStep
					+ (int) ((rs.layout.iconHeight - rs.layout.pageStep) * progress);
			
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(roundRect, src, dest, paint);
		}
		
		// Only the first frame at full progress runs onDone, because it is nulled afterwards.
		if (progress == 1.0f && onDone != null) {
			onDone.run();
			onDone = null;
		}
	}

	@Override public final void refresh(List list) { }
}
