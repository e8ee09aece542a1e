/*
 * Registers one receiver for the subclass's action names, hands every matching broadcast to
 * handleIntent, and unregisters it on release.
 */
package com.weldator.control.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A player followed only through its state broadcasts (getActionNames, handled in handleIntent)
 * and driven by media keys sent to its package.
 */
public abstract class BroadcastMusicReceiver extends MusicController {
	private BroadcastReceiver receiver;

	public abstract void handleIntent(Intent intent);

	public abstract String[] getActionNames();

	@Override
	public void initialize(Context context, MusicStateListener musicStateListener, String defaultPackage) {
		super.initialize(context, musicStateListener, defaultPackage);
		IntentFilter filter = new IntentFilter();
		// getActionNames must not return null; an empty array still registers a receiver that
		// never fires.
		for (String action : getActionNames()) {
			filter.addAction(action);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Runs on the main thread for each matching broadcast, since no handler is given
				// at registration.
				handleIntent(intent);
			}
		};
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void release() {
		// The null check and reset make a second release do nothing.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.release();
	}
}
