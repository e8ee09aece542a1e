/*
 * Highlights the row under the last recorded touch point. It clears the old selection, stores in
 * selectedIndex the child index that findChildAt returns for downX/downY, and marks that child
 * selected when it is an AppListItemView; a negative index selects nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class SearchSelectionRunnable implements Runnable
{

    final SearchList searchList;

    public final void run()
    {
        searchList.clearSelection();
        searchList.selectedIndex = SearchList.findChildAt(searchList, searchList.downX, searchList.downY);
        if(searchList.selectedIndex >= 0)
        {
            View view = searchList.getChildAt(searchList.selectedIndex);
            if(view instanceof AppListItemView)
                ((AppListItemView)view).setSelected(true);
        }
    }

    SearchSelectionRunnable(SearchList searchlist)
    {
        super();
        searchList = searchlist;
    }
}
