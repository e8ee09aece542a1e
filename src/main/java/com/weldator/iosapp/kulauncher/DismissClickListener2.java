/*
 * Click listener that closes the wallpaper chooser. Dismissing the chooser also cleans up its zoom
 * helper and recycles any cropped bitmap.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final WallpaperChooserDialog chooser;
    
    DismissClickListener2(WallpaperChooserDialog wallpaperChooserDialog) {
        super();
        chooser = wallpaperChooserDialog;
    }
    
    @Override
    public final void onClick(View view) {
        chooser.dismiss();
    }
}
