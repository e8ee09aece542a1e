package android.app.wallpaper;

/**
 * Host gap, not the app's: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * android-all 35 lacks; without it WallpaperManager can't load under Robolectric.
 */
public final class WallpaperDescription {
}
