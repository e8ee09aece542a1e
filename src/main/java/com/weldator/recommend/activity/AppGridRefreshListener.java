package com.weldator.recommend.activity;

import com.weldator.recommend.IconCallback;

/**
 * onIconReady only obtains message 3 and never sends it, so the grid is not refreshed.
 */
final class AppGridRefreshListener implements IconCallback {
	final AppGridAdapter adapter;

	AppGridRefreshListener(AppGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onIconReady() {
		adapter.activity.handler.obtainMessage(3);
	}
}
