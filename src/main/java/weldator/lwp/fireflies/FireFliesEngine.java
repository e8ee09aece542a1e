/*
 * Engine that gives the service's shared renderer to a new GLThread and starts it during
 * construction, so the thread is running before any surface callback arrives.
 */
package weldator.lwp.fireflies;

import android.view.SurfaceHolder;

import weldator.lwp.BaseGLEngine;

final class FireFliesEngine extends BaseGLEngine {

    public FireFliesEngine(FireFliesWallpaperService service) {
        super(service);
        setRenderer(service.renderer);
        renderThread.startRendering();
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // This wallpaper does not use touch input.
        setTouchEventsEnabled(false);
    }
}
