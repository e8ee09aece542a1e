package com.weldator.recommend.activity;

import android.view.animation.Animation;

/**
 * After the fade-out of the detail, removes it and hides the selected cell's shadow.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	
    final RecommendActivity activity;

    AnimationEndListener(RecommendActivity activity) {
		this.activity = activity;
	}
	 
	public final void onAnimationEnd(Animation animation) {
	     RecommendActivity.removeDetail(activity);
	     RecommendActivity.hideIconShadow(activity, activity.selectedIndex);
	     // Reset after use so a stale index is not reused by a later animation.
	     activity.selectedIndex = -1;
	}
	 
	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
