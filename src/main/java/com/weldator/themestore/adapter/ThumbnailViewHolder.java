/*
 * Caches the three views of one online-theme grid cell so ThumbnailGridAdapter can rebind a
 * recycled cell without new lookups.
 */
package com.weldator.themestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder {
    final ThumbnailGridAdapter adapter;
    ImageView thumbnail;
    TextView title;
    ImageView icon;

    ThumbnailViewHolder(ThumbnailGridAdapter adapter) {
        this.adapter = adapter;
    }
}
