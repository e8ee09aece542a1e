package com.weldator.themestore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.r;

import com.weldator.themestore.StringResources;
import com.weldator.themestore.fragment.LocalThemeFragment;
import com.weldator.themestore.fragment.ServiceThemeFragment;

/**
 * Two tabs, online then local; the order of tabTitleIds must match the position check in the
 * fragment method.
 */
public final class ThemeTabPagerAdapter extends r {
  
    private Context context;
    private static final int[] tabTitleIds = {
        StringResources.online, StringResources.local
    };

    public ThemeTabPagerAdapter(Context context, m fm) {
        super(fm);
        this.context = context;
    }

    /**
     * The position indexes the title array directly, so it must be 0 or 1.
     */
    public final CharSequence b(int id) {
        return context.getString(tabTitleIds[id]);
    }

    public final int b() {
        return tabTitleIds.length;
    }

    public final Fragment a(int position) {
        Fragment fragment;
        // Position 0 is the online tab and any other position the local one.
        if (position == 0) {
            fragment = new ServiceThemeFragment();
        } else {
            fragment = new LocalThemeFragment();
        }
        return fragment;
    }
}
