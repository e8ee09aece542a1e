/*
 * Builds a shortcut record from an install-shortcut intent. The icon comes either from an embedded
 * bitmap or from an icon resource in another package, and the launch intent and name are then read
 * from extras. Any missing or wrongly typed required piece gives null instead of a partial result.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

public final class LauncherShortcutInfo {
    public Bitmap icon;
    public Intent intent;
    public String title;
    
    /**
     * Returns null when there is no icon extra, the icon cannot be resolved, or there is no launch
     * intent. A missing name is kept as a null title.
     */
    public static LauncherShortcutInfo fromShortcutIntent(Intent intent) {
        Bitmap icon = null;
        // Get the icon
        if (intent.hasExtra("android.intent.extra.shortcut.ICON")) {
            Object bitmapObject = intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
            // An ICON extra that is not a Bitmap rejects the shortcut outright; the code does not
            // fall back to ICON_RESOURCE.
            if ( (bitmapObject instanceof Bitmap) ) {
                icon = (Bitmap) bitmapObject;
            } else {
                return null;
            }
        } else if (intent.hasExtra("android.intent.extra.shortcut.ICON_RESOURCE")) {
            Object iconResObject = intent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            if (iconResObject instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource iconRes = ((Intent.ShortcutIconResource) iconResObject);
                // The drawable belongs to the package named by the icon resource, so that
                // package's Resources are loaded through the package manager.
                android.content.pm.PackageManager pkMgr = Application.instance.getPackageManager();
                Resources resources = null;
                try {
                    resources = pkMgr.getResourcesForApplication(iconRes.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                } 
                if (resources == null) {
                    return null;
                }                
                // The resource name is looked up as a fully qualified name, so the type and
                // package arguments are null; an id of 0 means it was not found.
                int id = resources.getIdentifier(iconRes.resourceName, null, null);
                if (id == 0) {
                    return null;
                }
    
                Drawable d = resources.getDrawable(id);
                icon = BitmapUtils.drawableToBitmap(d);
            } else {
                return null;
            }
        } else {
            return null;
        }
        
        // Get the intent
        Intent launchIntent = ((Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT"));
        if (launchIntent == null) {
            return null;
        }
        // Adds NEW_TASK and RESET_TASK_IF_NEEDED to whatever flags the launch intent already
        // carries, keeping the existing ones.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | (Intent.FLAG_ACTIVITY_NEW_TASK | launchIntent.getFlags()));

        // Null if the sender gave no name.
        String title = intent.getStringExtra("android.intent.extra.shortcut.NAME");
        
        ComponentName compName = launchIntent.getComponent();
        String packageName = null;
        String className = null;
        if (compName != null) {
            packageName = compName.getPackageName();
            className = compName.getClassName();
        }
        
        LauncherShortcutInfo result = new LauncherShortcutInfo();
        result.icon = icon;
        result.intent = launchIntent;
        result.title = title;
        
        return result;
    }
}
