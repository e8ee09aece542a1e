/*
 * Draws the folder background shrinking and fading toward the centre of the icon box over 200 ms.
 * Timing starts at construction, not at the first draw. Drop handling and refresh do nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class FadeOutAnimation extends DragItemAnimation {
	private long startTime;
	private boolean finished = false;
	
	public FadeOutAnimation() {
		startTime = SystemClock.uptimeMillis();
	}

	@Override public final void handleDrop(RenderState rs) { }
	
	@Override public final void draw(RenderState rs, Canvas canvas, int targetLeft, int targetTop) {
    	Bitmap folder = rs.source.getFolderBackground();
    	// Example at 100 ms: progress is 0.5, so a 60 px icon box gives a 30 px image inset 15 px
    	// on each side, with alpha 127.
    	float progress = 1.0f - Math.min(((float) SystemClock.uptimeMillis()
    			- startTime) / 200.0f, 1.0f);
    	int w = (int) (rs.layout.iconWidth * progress);
		int h = (int) (rs.layout.iconHeight * progress);
		Rect src = new Rect(0, 0, folder.getWidth(), folder.getHeight());
		Rect dest = new Rect();
		dest.left = (rs.layout.iconWidth - w) / 2 + targetLeft;
		dest.top = (rs.layout.iconHeight - h) / 2 + targetTop;
		dest.right = dest.left + w;
		dest.bottom = dest.top + h;
		Paint paint = new Paint();
		paint.setAlpha((int) (255 * progress));
		canvas.drawBitmap(folder, src, dest, paint);
		if (progress == 0)
			finished = true;
	}

	public final void refresh(List list) { }
}
