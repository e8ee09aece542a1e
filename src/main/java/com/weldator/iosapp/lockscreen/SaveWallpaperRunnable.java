/*
 * Background job that writes the chosen wallpaper bitmap as a JPEG named lockscreen_wp into the
 * app's private files directory. When the bitmap is null, nothing is written.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;

final class SaveWallpaperRunnable implements Runnable {
    final Bitmap bitmap;
    final WallpaperPreviewDialog dialog;

    SaveWallpaperRunnable(WallpaperPreviewDialog dialog2, Bitmap bitmap2) {
        this.dialog = dialog2;
        this.bitmap = bitmap2;
    }

    public final void run() {
        if (this.bitmap != null) {
            BitmapSaver.saveBitmap(this.bitmap, this.dialog.context.getFilesDir().toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
        }
    }
}
