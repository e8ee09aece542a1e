/*
 * Renderer that hands each GL callback to the native Hyperspace code and caps the frame rate by
 * padding each frame to at least 40 ms.
 */
package weldator.lwp.hyperspace;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import weldator.lwp.GLRenderer;

public final class HyperspaceRenderer implements GLRenderer {
    private Context context;

    public HyperspaceRenderer(Context context) {
        this.context = context;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        long time = System.currentTimeMillis();
        Jni.drawFrame(gl);
        long time2 = System.currentTimeMillis() - time;
        // Example: a frame that draws in 15 ms then sleeps 25 ms, which gives about 25 frames per
        // second. Frames of 40 ms or more are not delayed, and an interrupted sleep is ignored.
        if (time2 < 40) {
            try {
                Thread.sleep(40 - time2);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        Jni.surfaceChanged(gl, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Jni.surfaceCreated(gl, config);
    }
}
