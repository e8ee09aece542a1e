/*
 * Callback with the GL handle and the new size in pixels, called from the renderer on the GL
 * thread.
 */
package com.weldator.ku3d.render;

import javax.microedition.khronos.opengles.GL10;

/**
 * Told by GLRenderer when the GL surface gets its size.
 */
public interface SurfaceSizeListener {
	void onSurfaceSizeChanged(GL10 gl, int width, int height);
}
