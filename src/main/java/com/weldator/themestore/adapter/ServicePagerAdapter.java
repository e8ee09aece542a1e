/*
 * Supplies preview-image pages for an online theme, one PreviewFragment per key in the theme's
 * image array. The array is captured once when the adapter is built.
 */
package com.weldator.themestore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.fragment.PreviewFragment;
import com.weldator.themestore.model.ThemeInfo;

public final class ServicePagerAdapter extends FragmentPagerAdapter {
    private String[] pageKeys;

    public ServicePagerAdapter(FragmentManager fm, ThemeInfo theme) {
        super(fm);
        // Later changes to the theme's image list are not seen unless the array itself is
        // modified.
        this.pageKeys = theme.getImages();
    }

    public final CharSequence getPageTitle(int position) {
        return null; // no page titles
    }

    public final int getCount() {
        // The page count is the array length; a one-element array yields one page.
        return pageKeys.length;
    }

    public final Fragment getItem(int position) {
        // The image key at the given position is passed to the fragment factory unchanged.
        return PreviewFragment.newInstance(pageKeys[position]);
    }
}
