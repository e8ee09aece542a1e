/*
 * Creates a new Flurry engine for each request and lazily makes one renderer that all of this
 * service's engines share; the newest engine is kept in a static field.
 */
package weldator.lwp.flurry;

import android.service.wallpaper.WallpaperService;

import weldator.lwp.BaseWallpaperService;

public class FlurryWallpaperService extends BaseWallpaperService {
    MyRender renderer;
    public static FlurryEngine engine;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        if (renderer == null)
            renderer = new MyRender();
        engine = new FlurryEngine(this);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
