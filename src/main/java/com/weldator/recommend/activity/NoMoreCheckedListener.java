/*
 * Copies the checkbox state into the activity's animateEnabled flag, which StubClickListener later
 * saves as the no-more-show preference.
 */
package com.weldator.recommend.activity;

import android.widget.CompoundButton;

final class NoMoreCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
    final RecommendActivity activity;

    NoMoreCheckedListener(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.animateEnabled = isChecked;
    }
}
