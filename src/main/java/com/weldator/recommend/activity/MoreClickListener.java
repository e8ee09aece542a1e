/*
 * Handles the More button by reporting ActionBtnMore, then shuffling the app list and redrawing
 * the grid.
 */
package com.weldator.recommend.activity;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	
    final RecommendActivity activity;

    MoreClickListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void onClick(View view) {
        AppRecommendUtils.reportAction(activity, "ActionBtnMore","",1);
        
        // Any exception from shuffling or redrawing is logged and the click ends without
        // rethrowing.
        try {
            activity.itemManager.shuffleApps(activity.apps);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
