/*
 * Posted task that hides the drag image and releases its drawable, but only if DragView is back in
 * STATE_LOCATION when it runs. A drag started in the meantime therefore stays visible.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.drawable.Drawable;
import android.view.View;

final class DragViewCleaner implements Runnable {
	final DragView owner;
	
	DragViewCleaner(DragView v) {
		owner = v;
	}

	public final void run() {
		if (owner.state == DragView.STATE_LOCATION) {
			owner.dragView.setVisibility(View.GONE);
			Drawable d = owner.dragView.getDrawable();
			owner.dragView.setImageDrawable(null);
			if (d != null)
				d.setCallback(null);
		}
	}
}
