/*
 * Handles the dialog's confirm button by starting the download, then storing recommendstate 1 in
 * the shortcut intent and persisting it. The next bind then registers the receiver again.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener
{
    final ShortcutItem item;
    
    DownloadConfirmListener(ShortcutItem item)
    {
        super();
        this.item = item;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        item.startDownload();
        item.intent.putExtra("recommendstate", 1);
        item.callback.updateShortcutIntent(item.itemId, item.intent);
    }
}
