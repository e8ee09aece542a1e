/*
 * Drag listener that puts every Home page into edit mode and takes it back out. onDragStart sets
 * the editing flag that isDragInProgress reports. It stops icon preloading, makes workspace and
 * background pages jiggle, preloads the current page's neighbours, and appends an empty page if
 * the last one holds icons. onDragEnd removes pages left empty, settles on a page that still
 * exists, stops the jiggling and restarts drawing near that page. Workspace pages are
 * pageContainer children 1 to childCount-2; the first and last children are skipped in every loop.
 */
package com.weldator.iosapp.kulauncher;

final class HomeWorkspaceState implements DragListener {
    final Home home;
    private boolean editing;
    
    HomeWorkspaceState(Home home) {
        this.home = home;
    }
    
    @Override
    final public boolean canAcceptDrop() {
        int scrollX = home.workspaceScrollView.getScrollX();
        if(scrollX >= home.pageWidth && scrollX % home.pageWidth == 0)
            return true;
        else
            return false;
    }
    
    @Override
    final public boolean isDragInProgress() {
        return editing;
    }
    
    @Override
    public final void onDragStart() {
        editing = true;
        home.folderTitleView.enterEditMode();
        home.searchScrollView.setCanShowSearcher(false);
        // Any running icon preload is cancelled without interruption before the pages change.
        if(home.iconPreloadTask != null) {
            home.iconPreloadTask.cancel(false);
            Home.cancelIconPreload(home);
        }
        int pageIndex = home.currentPageIndex();
        // Outside low-memory mode, every workspace page drops its bitmaps before it enters edit
        // mode.
        if(!Application.lowMemoryMode) {
            for(int i = 1; i < home.pageContainer.getChildCount() - 1; i++) {
                IconGridView2 iconGridView2 = (IconGridView2)home.pageContainer.getChildAt(i);
                iconGridView2.releaseBitmaps();
            }
        }
        home.dockBar.refreshIcons();
        for(int i = 1; i < home.pageContainer.getChildCount() - 1; i++) {
            ((IconGridView2)home.pageContainer.getChildAt(i)).enterJiggleMode();
        }
        home.folderController.createNewPage();
        for(int i = 0; i < home.backgroundPageContainer.getChildCount(); i++) {
            ((IconGridView2)home.backgroundPageContainer.getChildAt(i)).enterJiggleMode();
        }
        // Preloads the current page's neighbours. Index 0 is not a workspace page, hence the > 0
        // check, and childCount-1 is not one either.
        if(pageIndex - 1 > 0) {
            home.getPageView(pageIndex - 1).startLoading(false, null);
        }
        if(pageIndex + 1 < home.pageContainer.getChildCount() - 1) {
            home.getPageView(pageIndex + 1).startLoading(true, null);
        }
        // If the last workspace page holds icons, an empty page is appended and also set jiggling,
        // so an icon can be dropped onto a fresh page.
        if(home.getPageView(home.pageContainer.getChildCount() - 2).getCount() > 0) {
            home.addNewPage().enterJiggleMode();
        }
        home.updatePageIndicator();
        Home.refreshPages(home);
    }
    
    @Override
    final public void onDragEnd() {
        home.folderTitleView.exitEditMode();
        // Walks backward so that removeViewAt does not shift the indices still to be visited.
        for(int i = home.pageContainer.getChildCount() - 2; i > 0; i--) {
            IconGridView2 iconGridView2 = home.getPageView(i);
            iconGridView2.removeNulls();
            if(iconGridView2.getCount() <= 0) {
                iconGridView2.clearAllIcons();
                home.pageContainer.removeViewAt(i);
            }
        }
    
        int pageIndex = home.currentPageIndex();
        // Clamps to the last remaining workspace page: e.g. from page 5 with 3 pages left, it
        // scrolls to page 3.
        int lastPageIndex = Math.min(home.pageContainer.getChildCount() - 2, pageIndex);
        home.scrollToPageIndex(lastPageIndex);
        if(home.recommendManager.hasItem()) {
            home.folderController.dispatchDrop(false, null);
            // In workspace state 4, the current page is also marked pending after the drop
            // dispatch.
            if(home.workspaceState == 4) {
                home.currentPageView().markPending();
            }
        }
        HomeFolderController.compactOtherFolderPages(home.folderController);
        home.dockBar.releaseIcons();
        for(int i = 1; i < home.pageContainer.getChildCount() - 1; i++) {
            ((IconGridView2)home.pageContainer.getChildAt(i)).exitJiggleMode();
        }
    
        for(int i = 0; i < home.backgroundPageContainer.getChildCount(); i++) {
            ((IconGridView2)home.backgroundPageContainer.getChildAt(i)).exitJiggleMode();
        }
        pageIndex = home.currentPageIndex();
        lastPageIndex = home.getWorkspacePageCount();
        // Outside low-memory mode, drawing restarts on both neighbours of the current page. Page 1
        // has no previous workspace page, so only pages above 1 get one.
        if(!Application.lowMemoryMode && pageIndex <= lastPageIndex) {
            if(pageIndex > 1) {
                home.getPageView(pageIndex - 1).startDrawTask();
            }
            if(pageIndex < lastPageIndex) {
                home.getPageView(pageIndex + 1).startDrawTask();
            }
            home.getPageView(pageIndex).removeNulls();
        }
        
        home.updatePageIndicator();
        Home.refreshPages(home);
        // editing is cleared only after teardown, so isDragInProgress stays true until the pages
        // are restored.
        editing = false;
        home.searchScrollView.setCanShowSearcher(true);
        home.savedPage = -1;
        home.scheduleAppLoad();
    }
}
