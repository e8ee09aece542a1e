/*
 * Any message, whatever its what or obj, just invalidates the view, so whoever sends the messages
 * sets the pace of the animation.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the shimmering text once per message, which keeps its animation running.
 */
final class RedrawHandler extends Handler {
	final MaskedTextView view;

	RedrawHandler(MaskedTextView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.invalidate();
	}
}
