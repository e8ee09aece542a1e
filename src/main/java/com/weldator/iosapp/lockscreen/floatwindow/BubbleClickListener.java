/*
 * Sends an explicit action_lockscreen broadcast to LockScreenReceiver when the floating bubble is
 * clicked.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Intent;
import android.view.View;

import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

/**
 * A tap on the bubble (not the end of a drag) locks the device, as a shake does.
 */
final class BubbleClickListener implements View.OnClickListener {
	final FloatWindowController owner;

	BubbleClickListener(FloatWindowController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// moved is read when the click arrives, so the controller must already have set it during
		// the drag for the click to be skipped.
		if (owner.moved) {
			return;
		}
		owner.context.sendBroadcast(new Intent("action_lockscreen", null,
				owner.context, LockScreenReceiver.class));
	}
}
