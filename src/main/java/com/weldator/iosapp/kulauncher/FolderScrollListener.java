/*
 * When the folder list comes to rest, loads the missing icons for the visible rows and updates
 * each visible item's highlight flag. It refreshes the adapter only when at least one icon was
 * loaded. It works through the list view, adapter and icon loader held by the activity.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;

final class FolderScrollListener implements AbsListView.OnScrollListener {
    final ActivityFolderManagement folder;
    
    FolderScrollListener(ActivityFolderManagement activityFolderManagement) {
        super();
        folder = activityFolderManagement;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView's SCROLL_STATE_IDLE, so this work runs once scrolling settles rather
        // than on every scroll event.
        if (scrollState == 0) {
            int iconsLoaded = 0;
            
            int headerCount = folder.listView.getHeaderViewsCount();
            int firstVisible = folder.listView.getFirstVisiblePosition();
            int lastVisible = folder.listView.getLastVisiblePosition();
            // Visible positions include header views. Positions below headerCount are skipped, and
            // the others are shifted down by headerCount to give the adapter index; with one
            // header, position 1 is item 0.
            for (int index = firstVisible; index <= lastVisible; index++) {
                
                if (index >= headerCount) {
                    AppItem info = (AppItem) folder.adapter.getItem(index - headerCount);
                    if (info.iconBitmap == null) {
                        folder.iconLoader.loadIcon(info);
                        // Only records that at least one icon was loaded.
                        iconsLoaded = 1;
                    }
                    info.setHighlighted(true);
                }
            }

            // Runs from the first visible position up to, but not including, the last, so only the
            // last visible item keeps the highlight set above.
            while (firstVisible < lastVisible) {
                if (firstVisible >= headerCount) {
                    AppItem info = (AppItem) folder.adapter.getItem(firstVisible - headerCount);
                    info.setHighlighted(false);
                }
                firstVisible++;
            }
            
            // The adapter is not refreshed when every visible icon already had a bitmap.
            if (iconsLoaded != 0) {
                folder.adapter.notifyDataSetChanged();
            }
        }
    }
}
