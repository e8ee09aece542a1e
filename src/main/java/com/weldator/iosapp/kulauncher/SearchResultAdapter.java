/*
 * Adapts the SearchItems held in the array to AppListItemView rows for the SearchList, with two
 * view types that match item type 0 (item) and type 1 (section header). A new row is bound once to
 * the list's searchSource, config and scrollState. A recycled row keeps those bindings and only
 * has its content reset, and every position reports itself disabled.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class SearchResultAdapter extends ArrayAdapter implements SectionListAdapter
{

    final SearchList searchList;

    public final boolean isEnabled(int i)
    {
        return false;
    }

    public final boolean isSectionHeader(int i)
    {
        return i == 1;
    }

    public final int getItemViewType(int i)
    {
        return ((SearchItem)getItem(i)).type;
    }

    public final int getViewTypeCount()
    {
        return 2;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        AppListItemView itemview;
        // A convert view that is not an AppListItemView is replaced rather than cast, so a foreign
        // view type never throws here.
        if(view == null || !(view instanceof AppListItemView))
        {
            itemview = new AppListItemView(getContext());
            itemview.bind(searchList.searchSource, searchList.config);
            itemview.setSharedData(searchList.scrollState);
        } else
        {
            itemview = (AppListItemView)view;
        }
        // The bottom-left border is drawn for headers and for the item that ends its group.
        // Example: if positions 4 to 6 form group 2 and position 7 starts group 3, only position 6
        // gets the border, and the last position always does.
        int j = SearchList.findGroupIndex(searchList, i);
        SearchItem item = (SearchItem)getItem(i);
        boolean flag = false;
        boolean flag1 = true;
        int k = 0xfa7d7f81;
        // section headers get their own colour; items close the border at the end of their group
        if(item.type == 1)
        {
            flag = true;
            k = 0xfaa3a09f;
        } else
        if(i == getCount() - 1 || SearchList.findGroupIndex(searchList, i + 1) != j)
            flag = true;
        itemview.setShowBorderBottomLeft(flag);
        itemview.setShowBorderBottomRight(flag1);
        itemview.setBackgroundColor(k);
        itemview.setText(item.text);
        itemview.setDetails(item.details);
        itemview.setDetails2(item.details2);
        itemview.setDetails3(item.details3);
        itemview.setBitmap(item.bitmap);
        itemview.setType(item.type);
        return itemview;
    }

    public SearchResultAdapter(SearchList searchlist, Context context)
    {
        super(context, 0);
        searchList = searchlist;
    }
}
