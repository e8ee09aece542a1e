/*
 * Passes each GL callback on to static native functions; the gl and config arguments are never
 * passed to them.
 */
package weldator.lwp.fireflies;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import weldator.lwp.GLRenderer;

/**
 * Forwards each GL callback straight to the native library.
 */
class FireFliesRenderer implements GLRenderer {
    static {
        // Runs when the class is first initialized, on the first new FireFliesRenderer; if the
        // library cannot be loaded, an UnsatisfiedLinkError is thrown there.
        System.loadLibrary("fireflies");
    }

    private static native void glinit();

    private static native void glonchange(int width, int height);

    private static native void gldraw();

    @Override
    public void onDrawFrame(GL10 gl) {
        gldraw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glonchange(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glinit();
    }
}
