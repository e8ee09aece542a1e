/*
 * Hyperspace wallpaper engine. onCreate builds a renderer from the application context, starts
 * rendering and initializes the native side. Each time the wallpaper becomes visible, the star
 * count, speed and tunnel setting are reread from the default preferences and pushed into native
 * code. Scrolling offsets are ignored, and native teardown runs only for engines that are not
 * previews.
 */
package weldator.lwp.hyperspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import weldator.lwp.BaseGLEngine;

final class HyperspaceEngine extends BaseGLEngine {
    final HyperspaceWallpaperService service;
    private Context context;
    private HyperspaceRenderer renderer;

    HyperspaceEngine(HyperspaceWallpaperService service) {
        super(service);
        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        context = service.getApplicationContext();
        renderer = new HyperspaceRenderer(context);
        setRenderer(renderer);
        renderThread.startRendering();
        Jni.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!isPreview()) {
            Jni.onDestroy();
        }
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset,
            float xOffsetStep, float yOffsetStep, int xPixelOffset,
            int yPixelOffset) {
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Reading the settings on visibility means edits made in the settings screen while the
        // wallpaper was hidden take effect when it returns. The defaults are 500 stars, speed 5
        // and tunnels on.
        if (visible) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(service);
            Jni.setStarsCount(settings.getInt("stars_count", 500));
            Jni.setSpeed(settings.getInt("stars_speed", 5));
            // The boolean is sent as 1 or 0 because the native setter takes an int.
            Jni.setTunnels(settings.getBoolean("tunnel", true) ? 1 : 0);
        }
    }
}
