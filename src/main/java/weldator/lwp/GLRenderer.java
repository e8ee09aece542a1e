/*
 * Callbacks a GLThread makes on its own thread: onSurfaceCreated after each new context,
 * onSurfaceChanged on size changes, onDrawFrame every frame.
 */
package weldator.lwp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What a wallpaper engine's GL thread calls.
 */
public interface GLRenderer {
    void onDrawFrame(GL10 gl);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onSurfaceCreated(GL10 gl, EGLConfig config);
}
