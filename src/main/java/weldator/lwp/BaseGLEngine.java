/*
 * Wallpaper engine that forwards each surface and visibility callback to a GLThread, which does
 * the drawing. renderThread is null until setRenderer runs and every callback dereferences it, so
 * a subclass must call setRenderer, then renderThread.startRendering, in its constructor.
 */
package weldator.lwp;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper engine that draws through a GLRenderer on its own GL thread, while it has a surface
 * and is visible.
 */
public class BaseGLEngine extends WallpaperService.Engine {
    protected GLThread renderThread;

    public BaseGLEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so it needs the outer service instance.
        service.super();
    }

    public void setRenderer(GLRenderer renderer) {
        // Creates the thread without starting it.
        renderThread = new GLThread(renderer);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        renderThread.setVisible(visible);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        renderThread.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderThread.surfaceChanged(width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Blocks until the render thread has released its GL surface, so EGL is done with the
        // surface before the system tears it down.
        renderThread.surfaceDestroyed();
    }

    @Override
    public void onDestroy() {
        renderThread.quit();
    }
}
