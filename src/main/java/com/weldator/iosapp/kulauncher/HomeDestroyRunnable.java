/*
 * Releases drawing resources once Home is finishing. The weak reference means the posted runnable
 * does not keep Home alive, and it does nothing if Home is gone or not finishing. It drops the
 * renderer's paint and animation objects and frees bitmaps, pending loads and folder caches of the
 * inner pages, subject to visibility and drag state. It then recycles idle buffers and the dock
 * icons, and resets the search UI when in folder mode or scrolled past the first page.
 */
package com.weldator.iosapp.kulauncher;

import java.lang.ref.WeakReference;

final class HomeDestroyRunnable implements
		Runnable {
	private WeakReference homeRef;

	public HomeDestroyRunnable(Home home) {
		homeRef = new WeakReference(home);
	}

    @Override
    public final void run()
    {
        Home home = (Home)homeRef.get();
        if(home != null && home.isFinishing())
        {
            IconDrawables iconrenderer = home.iconRenderer;
            iconrenderer.paint = null;
            iconrenderer.interpolator = null;
            iconrenderer.pressAnimation = null;
            iconrenderer.dimFilter = null;
            // Page j spans [pageWidth*j, pageWidth*j + pageWidth), and flag is true when that span
            // misses the viewport [i, i + pageWidth). Example: with pageWidth 480 and scrollX 480,
            // page 1 overlaps, so flag is false; page 2 starts at 960, which is not below 960, so
            // flag is true.
            int i = home.workspaceScrollView.getScrollX();
            // The first and last children are skipped.
            for(int j = 1; j < home.pageContainer.getChildCount() - 1; j++)
            {
                IconGridView2 icongridview2 = home.getPageView(j);
                boolean flag;
                if(home.pageWidth * j + home.pageWidth > i && home.pageWidth * j < i + home.pageWidth)
                    flag = false;
                else
                    flag = true;
                // During a drag outside folder mode, the page on screen keeps its bitmaps; a page
                // that is still drawing also keeps them.
                if((home.folderMode || !home.modeState.isDragInProgress() || flag) && !Application.compactLayout && !icongridview2.isDrawing())
                    icongridview2.releaseBitmaps();
                if((home.folderMode || !home.modeState.isDragInProgress() || flag) && !icongridview2.isLoadingIcons())
                    icongridview2.cancelLoading();
                if(home.folderMode && home.workspaceState == 4)
                    home.pageDecorator.clearActive();
                // && binds tighter than ||, so this reads as (compact and no drag) or (off-screen
                // and neither drawing nor loading).
                if(Application.compactLayout && !home.modeState.isDragInProgress() || flag && !icongridview2.isDrawing() && !icongridview2.isLoadingIcons())
                    icongridview2.clearFolderCache();
            }

            if(!Application.compactLayout)
                home.dockIconBuffer.recycleIdle();
            home.folderIconBuffer.recycleIdle();
            if(!home.modeState.isDragInProgress())
                home.dockBar.releaseIcons();
            // The search UI is reset only in folder mode or once scrolled at least one pageWidth.
            if(home.folderMode || home.workspaceScrollView.getScrollX() >= home.pageWidth)
            {
                home.searchList.setVisibility(8);
                home.searchList.clearAll();
                home.searchBar.setFocusable(false);
                home.searchBar.setText("");
                home.searchBar.deactivate();
            }
            if(home.folderMode)
                home.rootFrame.setBackgroundDrawable(null);
        }
    }
}
