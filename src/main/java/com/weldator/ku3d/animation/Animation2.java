/*
 * Base for a timed animation on a View3D. advance is called with elapsed milliseconds, waits out
 * the delay, turns time into clamped progress, runs it through the interpolator and hands the
 * result to applyProgress. At the end it either restarts the clock, when repeating, or stops and
 * reports onEnd.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.animation.interpolator.Interpolator2;
import com.weldator.ku3d.render.RenderState;
import com.weldator.ku3d.view.View3D;

public abstract class Animation2 {

	public RenderState target;
	private final boolean reversible;
	private Interpolator2 interpolator;
	public AnimationListener listener;
	public boolean running;
	private boolean repeat;
	private float lastProgress;
	
	public long duration;
	private long delay;
	private long elapsed;
	
	public Animation2() {
		super();
		this.reversible = false;
		this.interpolator = Interpolator2.LINEAR;
		this.repeat = false;
		this.duration = 100000000;
		this.delay = 0;
	}
	
	
	
	protected abstract void applyProgress(View3D view3d, float progress);


	
	public void reset(RenderState renderstate) {
		lastProgress = 0f;
		elapsed = 0;
	}
	
	/**
	 * 表示动画已结束
	 */
	public void stop() {
		running = false;
		target = null;
	}
	
	/**
	 * 表示动画已被取消
	 */
	public final void cancel() {
		running = false;
		target = null;
		if(listener != null)
			listener.onCancel();
	}
	
	final boolean advance(View3D view3d, long delta) {
		boolean result = false;
		if(running){
			elapsed += delta;
			if(elapsed >= delay) {
				// With delay 0 and duration 1000, elapsed 250 gives progress 0.25; past the end it
				// clamps to 1, so the last frame always applies the interpolated end value.
				float progress = (float)(elapsed - delay) / (float)duration;
				progress = progress > 1f ? 1f : progress;
				float interpolated = interpolator.interpolate(progress);
				float previous = lastProgress;
				applyProgress(view3d, interpolated);
				lastProgress = interpolated;
				if(elapsed >= delay + duration) {
					if(repeat) {
						// 重复播放：从头开始计时
						lastProgress = 0f;
						elapsed = 0;
					} else {
						stop();
						if(listener != null) {
							listener.onEnd();
						}
						return false;
					}
				}
			}
			// True means keep scheduling; false comes after the last non-repeating frame, or
			// whenever running is false.
			result = true;
		}
		return result;
	}
	public void onAttach(View3D view3d) {
	}
}
