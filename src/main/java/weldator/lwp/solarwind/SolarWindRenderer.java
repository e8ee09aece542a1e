/*
 * Frame-paced GL renderer that passes each surface callback to the native bridge and sleeps after
 * drawing, so frames start no more often than every 40 ms.
 */
package weldator.lwp.solarwind;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import weldator.lwp.GLRenderer;

public final class SolarWindRenderer implements GLSurfaceView.Renderer, GLRenderer
{
    @Override
    public final void onDrawFrame(GL10 gl)
    {
        long now = System.currentTimeMillis();
        Native_SolarWind.onDrawFrame(gl);
        long frameTime = System.currentTimeMillis() - now;
        //Max FPS 25
        if (frameTime < 40)
        {
		    try {
			    // A 15 ms draw sleeps 25 ms; draws of 40 ms or more skip the sleep.
			    Thread.sleep(40 - frameTime);
		    } catch (java.lang.InterruptedException ex) {
			    ex.printStackTrace();
		    }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        Native_SolarWind.onSurfaceChanged(gl, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // The two extra ints are always sent as 0.
        Native_SolarWind.onSurfaceCreated(gl, config,0,0);
    }
}
