/*
 * Holds the icon and label views of a row in AppIconAdapter; the holder is stored as the row's tag
 * so a reused row skips findViewById.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    public ImageView icon;
    public TextView label;

    private ViewHolder()
    {
    }

    /* synthetic */ ViewHolder(byte byte0)
    {
        this();
    }
}
