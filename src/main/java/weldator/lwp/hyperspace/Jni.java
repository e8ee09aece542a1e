/*
 * Static bindings to the native Hyperspace library, loaded when the class initializes. The engine
 * drives the lifecycle and settings calls, and the renderer drives the surface and draw calls.
 */
package weldator.lwp.hyperspace;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Jni {
    static {
        System.loadLibrary("Hyperspace");
    }

    public static native void drawFrame(GL10 gl);

    public static native void onCreate();

    public static native void onDestroy();

    public static native void setSpeed(int speed);

    public static native void setStarsCount(int count);

    public static native void setTunnels(int state);

    public static native void surfaceChanged(GL10 gl, int width, int height);

    public static native void surfaceCreated(GL10 gl, EGLConfig config);
}
