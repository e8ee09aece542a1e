/*
 * On click, saves the animateEnabled flag through the activity as the no-more-show preference,
 * then hides the stub.
 */
package com.weldator.recommend.activity;

import android.view.View;
import android.view.ViewStub;

final class StubClickListener implements View.OnClickListener {
	
    final RecommendActivity activity;
    final ViewStub stub;

    StubClickListener(RecommendActivity recommendActivity, ViewStub viewStub) {
		this.activity = recommendActivity;
		this.stub = viewStub;
	}

	public final void onClick(View v) {
        RecommendActivity.saveNoMoreShow(activity, activity.animateEnabled);
        stub.setVisibility(View.GONE);
    }
}
