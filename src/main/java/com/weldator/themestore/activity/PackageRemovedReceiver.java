/*
 * Closes the LocalPreviewActivity it belongs to when a package removal concerns the theme shown
 * there. Only the removed package name and the owner's theme package are compared.
 */
package com.weldator.themestore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageRemovedReceiver extends BroadcastReceiver {
    final LocalPreviewActivity owner;

    PackageRemovedReceiver(LocalPreviewActivity activity) {
        owner = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        
        String updated = intent.getData().getSchemeSpecificPart();
        String current = owner.theme.getPackageName();
        // Finishes on a match or when either name is null or empty; for example a removed "a.b"
        // against a shown "a.b" closes the screen, while a removed "x.y" leaves it open.
        if (updated == null || updated.equals("") || current == null || current.equals("")
                || current.equals(updated)) {
            owner.finish();
        }
    }
}
