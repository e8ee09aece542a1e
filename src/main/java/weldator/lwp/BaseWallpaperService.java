package weldator.lwp;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the GL wallpaper services; each creates a BaseGLEngine subclass.
 */
public abstract class BaseWallpaperService extends WallpaperService {
}
