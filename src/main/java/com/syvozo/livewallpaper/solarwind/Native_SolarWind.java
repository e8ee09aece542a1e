/*
 * Loads the native library when the class is first used and declares the static native calls for
 * the GL surface lifecycle, drawing, teardown and style settings.
 */
package com.syvozo.livewallpaper.solarwind;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Native_SolarWind {
	static {
		//loadlibrary
		System.loadLibrary("Native_Solarwind");
	}
	public static native void onSurfaceCreated(GL10 gl,EGLConfig config,int w,int h);
	public static native void onDrawFrame(GL10 gl);
	public static native void onSurfaceChanged(GL10 gl,int w,int h);
	public static native void OnDestroy();
	public static native void Setparameter(int type,int value);
	public static native void SetStyle(int style);

}
