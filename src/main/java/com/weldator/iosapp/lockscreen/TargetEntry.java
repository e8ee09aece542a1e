/*
 * Holds one picker row: the resolved activity, its label, the intent to launch it with, and an
 * icon that TargetAdapter loads on first display.
 */
package com.weldator.iosapp.lockscreen;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class TargetEntry {
	
    final ShortcutPickerActivity owner;
    Drawable icon;
    ResolveInfo resolveInfo;
    CharSequence label;
    Intent intent;
    
    TargetEntry(ShortcutPickerActivity whichs, ResolveInfo ril, CharSequence charSequence, Intent itt) {
    	this.owner = whichs;
        resolveInfo = ril;
        label = charSequence;
        intent = itt;
    }
}
