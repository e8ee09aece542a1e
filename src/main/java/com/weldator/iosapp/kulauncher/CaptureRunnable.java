/*
 * Draws the dock bar into a new ARGB_8888 bitmap kept as the folder controller's wallpaper bitmap,
 * but only while the workspace state is 2. If the dock bar is not yet as wide as pageWidth, it
 * reposts itself on the UI handler and tries again on a later pass.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

final class CaptureRunnable implements Runnable {
    final LayoutRunnable layoutTask;
    CaptureRunnable(LayoutRunnable layoutTask) {
        this.layoutTask = layoutTask;
    }
    
    @Override
    final public void run() {
        if(layoutTask.home.workspaceState == 2) {
            // A width mismatch means the dock bar has not been laid out at the new page width yet,
            // so the capture waits for it.
            if(layoutTask.home.dockBar.getWidth() != layoutTask.home.pageWidth) {
                layoutTask.home.uiHandler.post(this);
            } else {
                // The bitmap is page-wide and as tall as the dock bar, so the drawn dock fills it
                // exactly.
                layoutTask.home.folderController.wallpaperBitmap = BitmapUtils.createBitmap(layoutTask.home.pageWidth, layoutTask.home.dockBar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(layoutTask.home.folderController.wallpaperBitmap);
                layoutTask.home.dockBar.draw(canvas);
            }
        }
    }
    
}
