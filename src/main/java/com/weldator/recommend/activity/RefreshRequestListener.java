package com.weldator.recommend.activity;

import com.weldator.recommend.IconCallback;

/**
 * onIconReady only obtains message 3 and never sends it, so no refresh is delivered.
 */
final class RefreshRequestListener implements IconCallback {
	
    final RecommendActivity activity;

    RefreshRequestListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void onIconReady() {
        activity.handler.obtainMessage(3);
    }
}
