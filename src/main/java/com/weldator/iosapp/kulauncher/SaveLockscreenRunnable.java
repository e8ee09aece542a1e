/*
 * Writes the cropped wallpaper as a JPEG named lockscreen_wp in the app's files directory.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

final class SaveLockscreenRunnable implements Runnable {
    final WallpaperChooserDialog chooser;
    final Bitmap bitmap;
    
    SaveLockscreenRunnable(WallpaperChooserDialog wallpaperChooserDialog, Bitmap bitmap) {
        super();
        chooser = wallpaperChooserDialog;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        // A null bitmap writes nothing. The system wallpaper is never touched, and recycling is
        // left to the chooser's dismiss.
        if (this.bitmap != null) {
            com.weldator.iosapp.kulauncher.utilities.CommonUtils.saveBitmap(this.bitmap, chooser.context.getFilesDir().toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
        }
        return;
    }
}
