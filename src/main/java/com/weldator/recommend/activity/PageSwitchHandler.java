/*
 * Handler that moves the fragment's image pager to currentPage with smooth scrolling whenever any
 * message arrives, whatever its code.
 */
package com.weldator.recommend.activity;

import android.os.Handler;
import android.os.Message;

final class PageSwitchHandler extends Handler {
	
    final RecommendProductFragment activity;

    PageSwitchHandler(RecommendProductFragment recommendProductFragment) {
		this.activity = recommendProductFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.imagePager.setCurrentItem(activity.currentPage, true);
	}
}
