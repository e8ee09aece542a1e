/*
 * Runnable bound to a RecommendActivity whose run method does nothing.
 */
package com.weldator.recommend.activity;

final class EmptyRunnable implements Runnable {
	
    final RecommendActivity activity;

    EmptyRunnable(RecommendActivity recommendActivity) {
		this.activity = recommendActivity;
	}

	public final void run() {
	}
}
