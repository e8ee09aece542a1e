/*
 * Static bridge to native particle rendering, forwarding GL surface callbacks, style choice and
 * numbered parameter settings.
 */
package weldator.lwp.solarwind;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Native_SolarWind {

	static {
		// Loads once on first class use, before any native method can run.
		System.loadLibrary("Native_Solarwind");
	}

	public static native void SetStyle(int style_id);

	public static native void onSurfaceCreated(GL10 paramGL10,
			EGLConfig paramEGLConfig, int x, int y);

	public static native void onDrawFrame(GL10 paramGL10);

	public static native void onSurfaceChanged(GL10 paramGL10, int paramInt1,
			int paramInt2);

	public static native void OnDestroy();

	public static native void Setparameter(int type, int value);

}
