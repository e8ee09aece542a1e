/*
 * Timed animation that moves a rounded value from its current value up to 100.
 */
package com.weldator.iosapp.kulauncher;

import android.os.SystemClock;

public final class ProgressAnimator extends TimedAnimation {
	private float current = 0;
	private float target, start = 0;
	
	float progress = 0;

	@Override
	protected final void applyInterpolation(float interpolatedTime) {
		progress = interpolatedTime;
		current = Math.round(start + (target - start) * interpolatedTime);
	}

	/**
	 * Restarts from the current value and starts the clock now. percentStart is stored as the
	 * duration and percentEnd as the delay.
	 */
	public final void startAnimation(int percentStart, int percentEnd) {
		start = current;
		target = 100;
		progress = 0;
		duration = percentStart;
		startTime = SystemClock.uptimeMillis();
		delay = percentEnd;
	}
}
