/*
 * Applies the activity's UI updates for three message codes: 1 delivers a loaded app list, 2
 * shuffles the current list, and 3 redraws the grid.
 */
package com.weldator.recommend.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Vector;

final class MessageHandler extends Handler {
	
	final RecommendActivity activity;

    MessageHandler(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 1:
            // A null or empty result shows the empty view; otherwise the grid is redrawn and
            // resumeTask is posted one second later.
            activity.apps = (Vector) msg.obj;
            activity.loadingView.setVisibility(View.GONE);
            if (activity.apps == null || activity.apps.size() == 0) {
                activity.showEmptyView();
            }else {
            	activity.adapter.notifyDataSetChanged();
            	activity.handler.postDelayed(activity.resumeTask, 1000);
            }
            break;
        case 2:
            // Without a list the message is dropped; otherwise there is no break, so case 2 falls
            // into case 3 and the shuffled list is redrawn.
            if(activity.apps != null && activity.apps.size() > 0) {
                activity.itemManager.shuffleApps(activity.apps);
            }else {
                return;
            }
        case 3:
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
