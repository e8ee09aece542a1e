/*
 * Mirrors the list's scroll state into SearchList.touchCount and reacts to each change. Entering
 * touch scrolling (state 1) notifies scrollStartListener if one is set, and any non-idle state
 * clears the current selection.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;

final class SearchListScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final SearchList searchList;

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        searchList.touchCount = i;
        if(i == 1 && searchList.scrollStartListener != null)
            searchList.scrollStartListener.onComplete();
        if(i != 0)
            searchList.clearSelection();
    }

    SearchListScrollListener(SearchList searchlist)
    {
        super();
        searchList = searchlist;
    }
}
