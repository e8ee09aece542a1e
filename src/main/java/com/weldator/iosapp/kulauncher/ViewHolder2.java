/*
 * Caches one row's icon and label views; FolderIconAdapter keeps it as the row's tag for reuse.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2 {
    public ImageView icon;
    public TextView label;

    ViewHolder2()
    {
    }

    /* synthetic */ ViewHolder2(byte byte0)
    {
        this();
    }
}
