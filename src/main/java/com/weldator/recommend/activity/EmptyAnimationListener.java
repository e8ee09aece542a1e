/*
 * Animation listener holding a RecommendActivity reference; its start, repeat and end callbacks
 * all do nothing.
 */
package com.weldator.recommend.activity;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
	
    final RecommendActivity activity;

    EmptyAnimationListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
