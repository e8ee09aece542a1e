/*
 * Retry action that hides the empty view, shows the loading view and starts a new background load,
 * whose result arrives on the activity's handler.
 */
package com.weldator.recommend.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	
    final RecommendActivity activity;

    ReloadClickListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void onClick(View view) {
        activity.emptyView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.itemManager.loadAppsAsync(activity, activity.handler,activity.getIntent());
    }
}
