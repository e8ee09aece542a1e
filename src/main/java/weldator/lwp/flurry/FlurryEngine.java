/*
 * Wallpaper engine for the Flurry effect. The constructor binds the service's single renderer and
 * starts the render thread, onCreate turns off touch events, and the other overrides only forward
 * to BaseGLEngine.
 */
package weldator.lwp.flurry;

import android.view.SurfaceHolder;

import weldator.lwp.BaseGLEngine;

final class FlurryEngine extends BaseGLEngine {
    final FlurryWallpaperService service;

    public FlurryEngine(FlurryWallpaperService service) {
        super(service);
        this.service = service;
        // The renderer must already exist, so the service creates it before it constructs the
        // engine.
        setRenderer(service.renderer);
        renderThread.startRendering();
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(false);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
    }
}
