/*
 * Sets the cropped bitmap, fitted to the screen, as the system wallpaper, on the background thread
 * where WallpaperApplyTask runs it.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.io.IOException;

final class SetWallpaperRunnable implements Runnable {
    final WallpaperChooserDialog chooser;
    final Bitmap bitmap;
    
    SetWallpaperRunnable(WallpaperChooserDialog wallpaperChooserDialog, Bitmap bitmap) {
        super();
        chooser = wallpaperChooserDialog;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(chooser.context);
        // An IOException is only logged, and in that case the recycle call below is skipped.
        try {
            Bitmap wallpaper = BitmapUtils.fitToScreen(chooser.context, bitmap, true);
            wallpaperManager.setBitmap(wallpaper);
            // The bitmap returned by fitToScreen is recycled right after setBitmap. The chooser's
            // own bitmap is recycled separately, in its dismiss.
            wallpaper.recycle();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return;
    }
}
