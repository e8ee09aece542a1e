/*
 * Holds one row of the chooser list: the resolved activity, its display label, an icon that stays
 * null until first drawn, and the base intent used to build the row's launch intent.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ActivityEntry {

    ResolveInfo resolveInfo;
    CharSequence label;
    CharSequence subtitle;
    Drawable icon;
    Intent intent;

    ActivityEntry(ChooserForWpActivity chooserForWpActivity, ResolveInfo ri,
            CharSequence pLabel, Intent it) {
        this.owner = chooserForWpActivity;
        resolveInfo = ri;
        label = pLabel;
        subtitle = null;
        intent = it;
    }

    final ChooserForWpActivity owner;
}
