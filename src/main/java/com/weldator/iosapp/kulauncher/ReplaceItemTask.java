/*
 * Swaps a folder item in the grid's icon list for a replacement at the same index, then asks the
 * home icon loader to ensure the folder's icon is loaded.
 */
package com.weldator.iosapp.kulauncher;

final class ReplaceItemTask implements Runnable {
    final IconGridView2 gridView;
    final ItemGroup appInfo;
    final AppItem newItem;
    
    ReplaceItemTask(IconGridView2 gridView, ItemGroup appInfo, AppItem newItem) {
        this.gridView = gridView;
        this.appInfo = appInfo;
        this.newItem = newItem;
    }
    
    @Override
    public final void run() {
        int index = gridView.icons.indexOf(appInfo);
        // A folder that is no longer in the list is ignored, but the icon load request still runs.
        if (index >= 0) {
            gridView.icons.set(index, newItem);
        }
        gridView.pageController.home.iconLoader.ensureIconLoaded(appInfo);
    }
}
