/*
 * Opens the detail view for a tapped grid cell, then reports an ActionLook event with the app's
 * package name and position.
 */
package com.weldator.recommend.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weldator.recommend.App;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	
	final RecommendActivity activity;

    AppItemClickListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	/**
	 * Taps are dropped while a detail is open or an auto-install is pending. The index is stored
	 * before the detail opens because the close animation later hides that cell's shadow.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.detailShowing || activity.autoInstallPending)
            return;
        App app = (App) activity.apps.get(position);
        activity.selectedIndex = position;
        RecommendActivity.showDetail(activity, app);
        AppRecommendUtils.reportAction(activity,"ActionLook",app.getPackageName(),position);
    }
}
