package com.weldator.recommend.activity;

import com.weldator.recommend.IconCallback;

/**
 * Sends message 3 so the grid is redrawn once an icon has loaded.
 */
final class AppGridRefreshListener implements IconCallback {
	final AppGridAdapter adapter;

	AppGridRefreshListener(AppGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onIconReady() {
		adapter.activity.handler.obtainMessage(3).sendToTarget();
	}
}
