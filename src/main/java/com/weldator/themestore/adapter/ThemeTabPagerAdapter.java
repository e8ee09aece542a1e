/*
 * Drives the store's two-tab pager, mapping each position to a title string and a fragment. The
 * title array fixes the tab count and the order in which they appear.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.StringResources;
import com.weldator.themestore.fragment.LocalThemeFragment;
import com.weldator.themestore.fragment.ServiceThemeFragment;

public final class ThemeTabPagerAdapter extends FragmentPagerAdapter {
  
    private Context context;
    /**
     * Position 0 is the online tab and position 1 the local tab; getItem relies on the same order.
     */
    private static final int[] tabTitleIds = {
        StringResources.online, StringResources.local
    };

    public ThemeTabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * The position indexes the title array directly, so values outside 0 and 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public final CharSequence getPageTitle(int id) {
        return context.getString(tabTitleIds[id]);
    }

    public final int getCount() {
        return tabTitleIds.length;
    }

    /**
     * Any position other than 0 yields the local list, so the two tabs stay in step with the title
     * order above.
     */
    public final Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new ServiceThemeFragment();
        } else {
            fragment = new LocalThemeFragment();
        }
        return fragment;
    }
}
