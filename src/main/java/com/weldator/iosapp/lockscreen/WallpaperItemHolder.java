/*
 * Holder for one wallpaper list item's title, icon and container views, tied to the adapter that
 * created it.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class WallpaperItemHolder {
    final TargetAdapter owner;
    TextView titleView;
    ImageView iconView;
    View container;

    WallpaperItemHolder(TargetAdapter owner) {
        this.owner = owner;
    }
}
