/*
 * Passes the three GL renderer callbacks to native functions in the flurry library, which is
 * loaded once when the class is first initialized. All drawing state lives on the native side.
 */
package weldator.lwp.flurry;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import weldator.lwp.GLRenderer;

class MyRender implements GLRenderer {
    static {
        System.loadLibrary("flurry");
    }

    int state = 0;

    public MyRender() {
    }

    private static native void gldraw();

    private static native void glonchange(int width, int height);

    private static native void glinit();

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
