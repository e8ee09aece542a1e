/*
 * Posts empty message 120 to the given handler for every broadcast it gets, without checking the
 * action, so the registered intent filter alone decides which events reach the handler.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Storage ejected: the handler stops all downloads (message 120).
 */
public final class StorageReceiver extends BroadcastReceiver {
	private final Handler handler;

	public StorageReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(120);
	}
}
