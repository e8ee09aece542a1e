package com.weldator.recommend.activity;

import com.weldator.recommend.IconCallback;

/**
 * Sends message 3 so the grid is redrawn once an icon has loaded.
 */
final class RefreshRequestListener implements IconCallback {
	
    final RecommendActivity activity;

    RefreshRequestListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void onIconReady() {
        activity.handler.obtainMessage(3).sendToTarget();
    }
}
