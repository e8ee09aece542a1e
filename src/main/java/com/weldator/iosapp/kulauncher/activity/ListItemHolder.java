/*
 * Caches the label, icon and container views of one chooser list row, so recycled rows skip the
 * findViewById lookups.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
    final AppListAdapter adapter;

    ListItemHolder( AppListAdapter listAdapter) {
        adapter = listAdapter;
    }
    TextView label;
    ImageView icon;
    View container;
}
