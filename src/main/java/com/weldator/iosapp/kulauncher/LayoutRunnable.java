/*
 * Lays Home out again after a size or orientation change and returns to targetPage. It reposts
 * itself until the root frame's shape matches config.isPortrait. It then prepares the layout,
 * captures the dock bar, resizes every page to pageWidth and resets the dock icon buffer. Finally
 * it scrolls the workspace, and posts a ScrollRunnable to repeat that scroll after layout.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class LayoutRunnable implements Runnable {
    final Home home;
    final int targetPage;
    LayoutRunnable(Home home, int targetPage) {
        this.home = home;
        this.targetPage = targetPage;
    }
    
    @Override
    final public void run() {
        // Portrait means strictly taller than wide, so a square frame counts as landscape.
        boolean isPortrait = home.rootFrame.getHeight() > home.rootFrame.getWidth();
        if(home.config.isPortrait != isPortrait) {
            // layout does not match the configured orientation yet; retry later
            home.uiHandler.post(this);
            return;
        }
    
        // In workspace state 4 the open folder is closed before the layout is prepared.
        if(home.workspaceState == 4) home.folderController.closeFolder();
        Home.prepareLayout(home);
        home.capturing = true;
        home.iconRenderer.previewBitmap = null;
        home.iconRenderer.resIds = null;
        (new CaptureRunnable(this)).run();
        for(int i = 0; i < home.pageContainer.getChildCount(); i++) {
            View child = home.pageContainer.getChildAt(i);
            android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)child.getLayoutParams();
            layoutparams.width = home.pageWidth;
            child.setLayoutParams(layoutparams);
            if(child instanceof IconGridView2) {
                IconGridView2 iconGridView2 = (IconGridView2)child;
                // Page bitmaps are released only when neither low-memory mode nor lowRes is on.
                if(!(Application.lowMemoryMode || home.config.lowRes))
                    iconGridView2.releaseBitmaps();
            }
        }
    
        // The dock icon buffer is reconfigured to the config's total size under the same two
        // conditions.
        if(!Application.lowMemoryMode && !home.config.lowRes) {
            home.dockIconBuffer.clearActive();
            home.dockIconBuffer.setConfig(3, home.config.getTotalWidth(), home.config.getTotalHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        }
        if(home.scrollAnimator != null) home.scrollAnimator.cancel();
        // The scroll is set now and again after the next layout, because the new widths apply only
        // once layout runs: e.g. targetPage 2 with width 1080 gives x 2160.
        home.workspaceScrollView.scrollTo(targetPage * home.pageWidth, 0);
        home.workspaceScrollView.post(new ScrollRunnable(this));
    }
}
