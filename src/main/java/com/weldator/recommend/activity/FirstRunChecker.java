/*
 * Calls the activity's initShakeView unless shake is already enabled or the stored flag in the
 * recommend_no_more_show preferences is set.
 */
package com.weldator.recommend.activity;

import android.content.SharedPreferences;
import android.util.Log;

final class FirstRunChecker implements Runnable {
	
    final RecommendActivity activity;

    FirstRunChecker(RecommendActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flag defaults to false, so with shake disabled and nothing stored the view is
	 * initialised.
	 */
	public final void run() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("recommend_no_more_show", 0);
        boolean isFrist = sharedPreferences.getBoolean("RECOMMEND_NO_MORE_SHOW", false);
        Log.e("devlog", "is Frist = " + isFrist);
        if (!activity.shakeEnabled && !isFrist) {
            activity.initShakeView();
        }
    }
}
