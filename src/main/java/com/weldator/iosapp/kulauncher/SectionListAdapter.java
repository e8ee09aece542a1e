/*
 * List adapter that can also say whether a position is a section header.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.ListAdapter;

public interface SectionListAdapter extends ListAdapter {
    public abstract boolean isSectionHeader(int position);
}
