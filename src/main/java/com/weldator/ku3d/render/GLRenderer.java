/*
 * Sets up the GL surface and draws the current scene only on request. Each GL callback reads the
 * volatile scene once into a local, so a reset on another thread cannot null it halfway through a
 * frame. The scheduler's animation thread starts with the renderer and follows pause, resume and
 * release.
 */
package com.weldator.ku3d.render;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.ku3d.view.View3D;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one scene on a translucent GLSurfaceView, in pixel coordinates with y up, and runs the
 * animation thread that moves it.
 */
public class GLRenderer implements GLSurfaceView.Renderer, View.OnTouchListener {

	protected final GLSurfaceView surfaceView;

	protected final RenderState state;

	private volatile View3D scene;

	private SurfaceSizeListener sizeListener;

	private int width;

	private int height;

	public GLRenderer(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		this.state = new RenderState(surfaceView);
		// Must come before setRenderer, since GLSurfaceView rejects config changes after that.
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.setRenderer(this);
		// Frames are drawn only when requestRender is called, either by setScene or through
		// RenderState.flush.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		surfaceView.setOnTouchListener(this);
		state.getScheduler().thread.start();
	}

	public void resume() {
		surfaceView.onResume();
		state.getScheduler().thread.resume();
	}

	public void pause() {
		surfaceView.onPause();
		state.getScheduler().thread.suspend();
	}

	public final void release() {
		state.getScheduler().thread.quit();
		scene = null;
	}

	/**
	 * Drops the current scene; nothing is drawn until setScene.
	 */
	public final void reset() {
		scene = null;
	}

	public final void setScene(View3D scene) {
		// width and height are those of the last onSurfaceChanged, or zero before the surface has
		// been sized.
		scene.setCanvas(state);
		scene.setSize(width, height);
		this.scene = scene;
		state.requestRender();
	}

	public final void setSurfaceSizeListener(SurfaceSizeListener listener) {
		this.sizeListener = listener;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		View3D current = scene;
		if (current != null) {
			current.init(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Pixel projection with the origin at the bottom left: x runs from 0 to width rightwards
		// and y from 0 to height upwards.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		if (sizeListener != null) {
			sizeListener.onSurfaceSizeChanged(gl, width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Clearing to zero alpha keeps the translucent surface see-through wherever the scene
		// draws nothing.
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		View3D current = scene;
		if (current != null) {
			current.render(gl);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
