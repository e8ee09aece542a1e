/*
 * Click handler that closes the activity's app detail panel when one is showing and otherwise
 * ignores the click.
 */
package com.weldator.recommend.activity;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	
    final RecommendActivity activity;

    ActivityClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
        if (activity.detailShowing) {
            activity.hideDetail();
        }
    }
}
