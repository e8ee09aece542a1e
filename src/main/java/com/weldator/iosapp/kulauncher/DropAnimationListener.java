/*
 * Ends the shrink animation started by DragView.animateToDropTarget. It resets the view to
 * STATE_LOCATION, clears the held item and passes it to the callback when one exists, then posts
 * the hide task.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class DropAnimationListener implements Animation.AnimationListener {
	final DragView dragView;
	final DropCallback callback;
	
	DropAnimationListener(DragView parent, DropCallback release) {
		dragView = parent;
		callback = release;
	}

	public final void onAnimationStart(Animation animation) { }

	public final void onAnimationEnd(Animation animation) {
		dragView.state = DragView.STATE_LOCATION;
		AppItem item = dragView.item;
		dragView.item = null;
		dragView.animating = false;
		if (callback != null)
			callback.accept(item);
		dragView.handler.post(dragView.hideTask);
	}

	public final void onAnimationRepeat(Animation animation) { }
}
