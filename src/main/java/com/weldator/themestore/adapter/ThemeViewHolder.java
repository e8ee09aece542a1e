/*
 * Caches the three views of one grid cell so ThemeGridAdapter can rebind a recycled cell without
 * looking them up again.
 */
package com.weldator.themestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
    final ThemeGridAdapter adapter;
    ImageView thumbnail;
    TextView title;
    ImageView applyingIcon;

    ThemeViewHolder(ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }
}
