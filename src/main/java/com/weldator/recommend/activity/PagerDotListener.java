/*
 * Keeps the dot indicator and the fragment's currentPage in step with the page the user lands on.
 */
package com.weldator.recommend.activity;

import android.support.v4.view.ViewPager;

final class PagerDotListener implements ViewPager.OnPageChangeListener {
	
    final RecommendProductFragment activity;

    PagerDotListener(RecommendProductFragment recommendProductFragment) {
		this.activity = recommendProductFragment;
	}

	public final void onPageSelected(int position) {
        activity.dotPager.setSelectedDot(position);
        // Storing the position here makes AutoSlideTask continue from the page the user chose
        // rather than from its own last value.
        activity.currentPage = position;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public final void onPageScrollStateChanged(int state) {}
}
