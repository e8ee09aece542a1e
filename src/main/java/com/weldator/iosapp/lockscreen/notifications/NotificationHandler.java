/*
 * Routes messages on its looper: only message 39 is acted on, and its object is cast to
 * NotificationInfo and passed to the collector, which decides whether to keep it.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.os.Handler;
import android.os.Message;

/**
 * Hands notifications posted by NotificationReceiver (message 39) to the collector.
 */
final class NotificationHandler extends Handler {
	final NotificationCollector collector;

	NotificationHandler(NotificationCollector collector) {
		this.collector = collector;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 39) {
			collector.addIfAllowed((NotificationInfo) msg.obj);
		}
	}
}
