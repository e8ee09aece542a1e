/*
 * Supplies preview pages for an installed theme, one LocalPreviewFragment per preview key. Each
 * page is built from its key plus the theme's package name.
 */
package com.weldator.themestore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.fragment.LocalPreviewFragment;
import com.weldator.themestore.model.ThemeInfo;

public final class ThemePreviewPagerAdapter extends FragmentPagerAdapter {
    private String[] pageKeys;
    /**
     * Kept so every page can be given the theme's package name.
     */
    private ThemeInfo theme;

    public ThemePreviewPagerAdapter(FragmentManager fm, ThemeInfo theme) {
        super(fm);
        this.theme = theme;
        // Captured at construction; a null array here would make getCount throw, which is why
        // callers supply a placeholder first.
        this.pageKeys = theme.getPreviewImages();
    }

    public final CharSequence getPageTitle(int position) {
        return null; // no page titles
    }

    public final int getCount() {
        return pageKeys.length;
    }

    public final Fragment getItem(int position) {
        // The key may be null when the activity substituted a one-slot placeholder array.
        Fragment fragment = LocalPreviewFragment.newInstance(pageKeys[position],
                theme.getPackageName());
        return fragment;
    }
}
