/*
 * Keeps a list's pinned section header in step with scrolling. Each scroll event is first passed
 * on to the host's own listener, then the header at or above the first visible row is shown pinned
 * or hidden.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {

    PinnedHeaderScrollListener(BaseListView baseListView) {
        host = baseListView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (host.onScrollListener != null) {
            host.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter listAdapter = host.getAdapter();
        // There is nothing to pin without an adapter or visible rows.
        if (listAdapter == null || visibleItemCount == 0) {
            return;
        }
        // A first visible row that is itself a header is pinned only while partly scrolled off;
        // when it sits at the padding top, the real header is fully shown, so the pinned copy is
        // hidden.
        if (BaseListView.isHeaderViewType(listAdapter, listAdapter.getItemViewType(firstVisibleItem))) {
            if (host.getChildAt(0).getTop() != host.getPaddingTop()) {
                host.showPinnedHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            } else {
                host.hidePinnedHeader();
            }
        } else {
            int sectionIndex = host.findHeaderPosition(firstVisibleItem);
            // A negative position means no header precedes the row.
            if (sectionIndex < 0) {
                host.hidePinnedHeader();
            } else {
                host.showPinnedHeader(sectionIndex, firstVisibleItem, visibleItemCount);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (host.onScrollListener != null) {
            host.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }


    final BaseListView host;
}
