/*
 * Applies the wallpaper target chosen in the options sheet. It crops the visible part of the
 * preview and starts a WallpaperApplyTask with the lockscreen, launcher or both runnable. It then
 * records the choice under a preference key together with the chooser's position, and closes the
 * sheet.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.widget.TextView;

final class OptionClickListener implements View.OnClickListener {
    final WallpaperChooserDialog chooser;
    final TextView lockscreenOption;
    final TextView launcherOption;
    final TextView bothOption;
    
    OptionClickListener(WallpaperChooserDialog wallpaperChooserDialog, TextView lockscreenOption, TextView deskTopOption, TextView bothOption) {
        super();
        chooser = wallpaperChooserDialog;
        this.lockscreenOption = lockscreenOption;
        launcherOption = deskTopOption;
        this.bothOption = bothOption;
    }
    
    @Override
    public final void onClick(View view) {
        String key = "";
        // Taken before branching so every target uses the same crop. The chooser keeps the bitmap
        // so that dismiss can recycle it.
        chooser.bitmap = this.chooser.imageHelper.getVisibleRectangleBitmap();
        
        // Views are matched by identity against the three option rows. The cancel view also uses
        // this listener, but it matches none of them.
        if (view == lockscreenOption) {
            new WallpaperApplyTask(chooser, chooser.context, new SaveLockscreenRunnable(chooser, chooser.bitmap)).execute(new Object[] {""});
            key = "_wallpaperbg";
        } else if (view == launcherOption) {
            new WallpaperApplyTask(chooser, chooser.context, new SetWallpaperRunnable(chooser, chooser.bitmap)).execute(new Object[] {""});
            key = "conf_launcher_wallpaper";
        } else if (view == bothOption) {
            new WallpaperApplyTask(chooser, chooser.context, new SetBothWallpaperRunnable(chooser, chooser.bitmap)).execute(new Object[] {""});
            key = "conf_both_wallpaper";
        }
        // With no match the key stays empty and savePreference writes nothing, so cancel only
        // closes the sheet.
        chooser.wallpaperKey = key;
        chooser.savePreference(chooser.wallpaperKey, chooser.position);
        
        if (chooser.loadingDialog != null) {
            chooser.loadingDialog.dismiss();
        }
    }
}
