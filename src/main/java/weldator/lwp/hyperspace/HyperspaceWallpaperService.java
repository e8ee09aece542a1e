/*
 * Wallpaper service that gives every request a new Hyperspace engine; creating the renderer is
 * left to the engine.
 */
package weldator.lwp.hyperspace;

import android.service.wallpaper.WallpaperService;

import weldator.lwp.BaseWallpaperService;

public class HyperspaceWallpaperService extends BaseWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new HyperspaceEngine(this);
    }
}
