/*
 * Builds a GLSurfaceView placed on top in Z order, wraps it in an OverlayRenderer and creates a
 * SceneLayer for the given index on that renderer. destroy releases the layer first and then the
 * renderer.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public final class LauncherOverlay {

	SceneLayer layer;

	OverlayRenderer renderer;

	GLSurfaceView surfaceView;

	private Activity activity;

	public LauncherOverlay(int index, Activity activity) {
	    this.activity = activity;

		this.surfaceView = new GLSurfaceView(this.activity);
		this.surfaceView.setZOrderOnTop(true);

		this.renderer = new OverlayRenderer(surfaceView);

		this.layer = new SceneLayer(this.activity, renderer, index);
	}

	public final void destroy() {
		this.layer.release();
		this.layer = null;

		this.renderer.release();
		this.renderer = null;
	}
}
