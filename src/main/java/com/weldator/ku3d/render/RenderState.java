/*
 * Links the animation scheduler to the surface: the scheduler is created with this object and
 * reaches the surface only through requestRender or flush, and both of these just mark the surface
 * for a redraw.
 */
package com.weldator.ku3d.render;

import android.opengl.GLSurfaceView;

import com.weldator.ku3d.animation.AnimationScheduler;

/**
 * The canvas views draw on: owns the animation scheduler and asks the surface for new frames.
 */
public final class RenderState {

	private final GLSurfaceView surfaceView;

	private final AnimationScheduler scheduler;

	public RenderState(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		this.scheduler = new AnimationScheduler(this);
	}

	public final AnimationScheduler getScheduler() {
		return scheduler;
	}

	public final void requestRender() {
		surfaceView.requestRender();
	}

	/**
	 * Called by the animation thread after each animation frame, so the frame gets drawn.
	 */
	public final void flush() {
		requestRender();
	}
}
