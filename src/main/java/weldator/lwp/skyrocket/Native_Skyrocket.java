/*
 * Static entry points into the native Skyrocket library, loaded at class initialization. Three
 * match the GL renderer callbacks, and four set clouds, stars, star density and particle density.
 */
package weldator.lwp.skyrocket;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Native_Skyrocket {
    static {
        System.loadLibrary("Native_Skyrocket");
    }

    public static native void onDrawFrame(GL10 gl);

    public static native void onSurfaceChanged(GL10 gl, int width, int height);

    public static native void onSurfaceCreated(GL10 gl, EGLConfig config);

    public static native void setCloudsOn(final boolean on);

    public static native void setParticleDensity(final int density);

    public static native void setStarDensity(final int density);

    public static native void setStarOn(final boolean on);
}
