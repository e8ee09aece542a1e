/*
 * Saves the cropped bitmap as the lockscreen JPEG and also sets it, fitted to the screen, as the
 * system wallpaper. WallpaperApplyTask runs it off the main thread.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.io.IOException;

final class SetBothWallpaperRunnable implements Runnable {
    final WallpaperChooserDialog chooser;
    final Bitmap bitmap;

    SetBothWallpaperRunnable(WallpaperChooserDialog wallpaperChooserDialog, Bitmap bitmap) {
        super();
        chooser = wallpaperChooserDialog;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Uses the same file name as SaveLockscreenRunnable, so it overwrites any earlier
        // lockscreen image.
        if (bitmap != null) {
            com.weldator.iosapp.kulauncher.utilities.CommonUtils.saveBitmap(bitmap, chooser.context.getFilesDir()
                    .toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(chooser.context);
        try {
            // fitToScreen gets true here, as in SetWallpaperRunnable. An IOException from
            // setBitmap is only logged, and the task still finishes normally.
            Bitmap wallpaper = BitmapUtils.fitToScreen(chooser.context, bitmap, true);
            wallpaperManager.setBitmap(wallpaper);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
}
