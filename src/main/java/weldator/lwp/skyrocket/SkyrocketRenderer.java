/*
 * Renderer that passes GL callbacks to native Skyrocket code and holds each frame to at least 40
 * ms by sleeping off the remainder.
 */
package weldator.lwp.skyrocket;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import weldator.lwp.GLRenderer;

public final class SkyrocketRenderer implements GLRenderer {

    @Override
    public final void onDrawFrame(GL10 gl) {
        final long start = System.currentTimeMillis();
        Native_Skyrocket.onDrawFrame(gl);
        final long delta = System.currentTimeMillis() - start;
        // Example: a 10 ms frame sleeps 30 ms; an interrupted sleep just ends the wait early.
        if (delta < 40) {
            try {
                Thread.sleep(40 - delta);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        Native_Skyrocket.onSurfaceChanged(gl, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Native_Skyrocket.onSurfaceCreated(gl, config);
    }
}
