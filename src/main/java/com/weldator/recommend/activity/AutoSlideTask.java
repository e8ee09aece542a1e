/*
 * Advances the fragment's image carousel by one page, wrapping around, and asks the slide handler
 * to show that page.
 */
package com.weldator.recommend.activity;

final class AutoSlideTask implements Runnable {
	
    final RecommendProductFragment activity;

    private AutoSlideTask(RecommendProductFragment recommendProductFragment) {
		this.activity = recommendProductFragment;
	}

    AutoSlideTask(RecommendProductFragment recommendProductFragment, byte unused) {
		this(recommendProductFragment);
	}

	/**
	 * With imageCount 4 and currentPage 3, the next page is (3 + 1) % 4 = 0; imageCount must not
	 * be zero or the modulo throws.
	 */
	public final void run() {
        activity.currentPage = (activity.currentPage + 1) % activity.imageCount;
        activity.slideHandler.obtainMessage().sendToTarget();
    }
}
