/*
 * Creates a Skyrocket engine for each request, and all of them share one lazily made renderer. The
 * service also holds the last star density sent to native code, which the engine reads and
 * updates.
 */
package weldator.lwp.skyrocket;

import android.service.wallpaper.WallpaperService;

import weldator.lwp.BaseWallpaperService;

public class SkyrocketWallpaperService extends BaseWallpaperService {
    SkyrocketRenderer renderer;
    public static SkyrocketEngine engine;
    /**
     * Starts at 10, but the engine overwrites it from preferences in onCreate.
     */
    int starDensity = 10; // star density

    @Override
    public WallpaperService.Engine onCreateEngine() {
        {
            if (renderer == null) {
                renderer = new SkyrocketRenderer();
            }
            engine = new SkyrocketEngine(this);
            return engine;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
