/*
 * Skyrocket wallpaper engine that binds the service's shared renderer, starts rendering and feeds
 * preference values into native code. onCreate registers as a listener on a named preferences file
 * and pushes all four settings once. After that, onSharedPreferenceChanged pushes only the setting
 * whose key changed, and onDestroy unregisters before the base teardown. The last star density
 * sent is kept on the service so that an unchanged value is not sent again.
 */
package weldator.lwp.skyrocket;

import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.SurfaceHolder;

import weldator.lwp.BaseGLEngine;

final class SkyrocketEngine extends BaseGLEngine implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    final SkyrocketWallpaperService service;
    float scale = 1.0f;
    int counter = 0;
    PointF lastTouch = new PointF();
    PointF firstTouch = new PointF();

    public SkyrocketEngine(SkyrocketWallpaperService service) {
        super(service);
        this.service = service;
        setRenderer(service.renderer);
        renderThread.startRendering();
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {

        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(false);
        SharedPreferences preferences = service.getSharedPreferences(
                "com.AOI.hqq.LiveWallpaper_Skyrocket_preferences", 0);
        preferences.registerOnSharedPreferenceChangeListener(this);
        final boolean isCloudsOn = preferences.getBoolean("clouds_appear", true);
        Native_Skyrocket.setCloudsOn(isCloudsOn);
        final boolean isstar = preferences.getBoolean("stars_appear", true);
        Native_Skyrocket.setStarOn(isstar);
        // Densities are stored as strings and must be parsed; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException. The defaults are 25 stars and 15 particles.
        String stardenstiy = preferences.getString("star_density", "25");
        // Recording the density on the service lets later change callbacks compare against it.
        service.starDensity = Integer.valueOf(stardenstiy);
        Native_Skyrocket.setStarDensity(service.starDensity);
        String particledensity = preferences.getString("particle_density",
                "15");
        Integer realparticle = Integer.valueOf(particledensity);
        Native_Skyrocket.setParticleDensity(realparticle);

    }

    @Override
    public final void onDestroy() {
        // The same named file as in onCreate must be used here so the listener registered there is
        // removed.
        service.getSharedPreferences(
                "com.AOI.hqq.LiveWallpaper_Skyrocket_preferences", 0)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences,
            String key) {
        // Each branch rereads only its own key, so one change makes at most one native call; other
        // keys are ignored.
        if (key.equals("clouds_appear"))
        {
            final boolean isCloudsOn = preferences.getBoolean("clouds_appear",
                    true);
            Native_Skyrocket.setCloudsOn(isCloudsOn);
        } else if (key.equals("stars_appear")) {
            final boolean isstar = preferences.getBoolean("stars_appear", true);
            Native_Skyrocket.setStarOn(isstar);
        } else if (key.equals("star_density")) {
            String stardenstiy = preferences.getString("star_density", "25");
            Integer realdensity = Integer.valueOf(stardenstiy);
            // The Integer is unboxed for the comparison, so a density equal to the last one sent,
            // such as 25 after 25, skips the native call.
            if (realdensity != service.starDensity) {
                Native_Skyrocket.setStarDensity(realdensity);
                service.starDensity = realdensity;
            }
        } else if (key.equals("particle_density")) {
            String particledensity = preferences.getString("particle_density",
                    "15");
            Integer realparticle = Integer.valueOf(particledensity);
            Native_Skyrocket.setParticleDensity(realparticle);
        }

    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {

        super.onSurfaceChanged(holder, format, width, height);
    }
}
