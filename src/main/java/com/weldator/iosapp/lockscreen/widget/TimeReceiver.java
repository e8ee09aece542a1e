/*
 * Broadcast receiver holding the lock screen view; every intent it gets, whatever its action,
 * triggers refreshTime, so filtering is left to whoever registers it.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the lock screen clock on every time tick.
 */
final class TimeReceiver extends BroadcastReceiver {
	final LockScreenView view;

	TimeReceiver(LockScreenView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.refreshTime();
	}
}
