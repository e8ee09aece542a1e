/*
 * Ends the cancel animation started by DragView.animateBack. It resets the view to STATE_LOCATION.
 * If an item is still held, it hands the item to the callback and posts the hide task.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class DragCancelAnimationListener implements Animation.AnimationListener {
	final DragView dragView;
	final DropCallback callback;

	DragCancelAnimationListener(DragView parent, DropCallback release) {
		dragView = parent;
		callback = release;
	}

	public final void onAnimationStart(Animation animation) { }

	public final void onAnimationEnd(Animation animation) {
		dragView.state = DragView.STATE_LOCATION;
		AppItem item = dragView.item;
		// If the item was already cleared, for example by takeItem, the callback is not called and
		// the view stays visible.
		if (dragView.item != null) {
			dragView.item = null;
			dragView.animating = false;
			callback.accept(item);
			animation.setAnimationListener(null);
			dragView.handler.post(dragView.hideTask);
		}
	}

	public final void onAnimationRepeat(Animation animation) { }
}
