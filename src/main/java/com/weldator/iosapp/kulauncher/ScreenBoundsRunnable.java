/*
 * Runnable that redraws the given rectangle of a grid when run, and does nothing if no grid was
 * given.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Rect;

final class ScreenBoundsRunnable implements Runnable {	
	final HomeFolderController owner;
	
	final IconGridView2 screen;
	
	final Rect bounds;
	
	ScreenBoundsRunnable(HomeFolderController owner, IconGridView2 screen, Rect r) {
		this.owner = owner;
		this.screen = screen;
		bounds = r;
	}

	public final void run() {
		if (screen != null) {
			screen.invalidateRect(bounds);
		}
	}
}
