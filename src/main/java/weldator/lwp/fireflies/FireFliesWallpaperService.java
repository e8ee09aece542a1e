/*
 * Wallpaper service whose engines each run their own GLThread but share one renderer.
 */
package weldator.lwp.fireflies;

import android.service.wallpaper.WallpaperService;

import weldator.lwp.BaseWallpaperService;

/**
 * The Fireflies live wallpaper, first in the launcher's list; one renderer shared by its engines.
 */
public class FireFliesWallpaperService extends BaseWallpaperService {
    FireFliesRenderer renderer;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Created on the first engine and reused afterwards, so every engine calls the same static
        // native functions.
        if (renderer == null)
            renderer = new FireFliesRenderer();
        return new FireFliesEngine(this);
    }
}
