/*
 * Click handler for the preview's set button.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;

final class SetWallpaperClickListener implements View.OnClickListener {
    final WallpaperPreviewDialog dialog;

    SetWallpaperClickListener(WallpaperPreviewDialog owner) {
        this.dialog = owner;
    }

    /**
     * Replaces wallpaperBitmap with the result of zoomHelper.getVisibleRectangleBitmap(), saves it on a background thread,
     * then records the choice.
     */
    public final void onClick(View v) {
        this.dialog.wallpaperBitmap = this.dialog.zoomHelper.getVisibleRectangleBitmap();
        // The task shows progress, runs the JPEG save in the background and dismisses the preview
        // when done. The preference write below runs at once, before the save finishes.
        new SaveWallpaperTask(this.dialog, this.dialog.context, new SaveWallpaperRunnable(this.dialog, this.dialog.wallpaperBitmap)).execute(new Object[]{""});
        String key = "_wallpaperbg";

        WallpaperPreviewDialog wallpaperPreviewDialog = this.dialog;
        if (key != null && !key.equals("")) {
            // Stores the picked built-in index. Any negative index is stored as 255, which is what
            // happens when the preview came from a URI and no index was ever set.
            PreferenceHelper.putInt(wallpaperPreviewDialog.context, key, wallpaperPreviewDialog.pickedIndex < 0 ? 255 : wallpaperPreviewDialog.pickedIndex);
        }
    }
}
