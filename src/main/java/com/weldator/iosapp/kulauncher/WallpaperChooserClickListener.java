/*
 * Runs when the wallpaper dialog is confirmed. It suggests wallpaper dimensions from the screen
 * size, then starts an image picker. The owner's choice field picks the request: 0 asks for a
 * plain image, any other value asks for a cropped one written to a temporary file. Results come
 * back to the preference activity under request code 1 or 2.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

final class WallpaperChooserClickListener implements android.content.DialogInterface.OnClickListener {
    final Home home;
    final WallpaperPickClickListener owner;

    WallpaperChooserClickListener(WallpaperPickClickListener wallpaperpickclicklistener, Home home1) {
        owner = wallpaperpickclicklistener;
        home = home1;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        WallpaperManager wallpapermanager = (WallpaperManager)owner.activity.getSystemService("wallpaper");
        Display display = ((WindowManager)owner.activity.getSystemService("window")).getDefaultDisplay();
        int Width = 0;
        int Height = 0;
        if(home.config.isTablet)
        {
            // square wallpaper sized to the longer screen side
            Width = Math.max(display.getWidth(), display.getHeight());
            // For example, an 800x1280 display gives 1280 for both sides.
            Height = Width;
        } else {
            // On non-tablets the display size is used as is, for example 720x1280.
            Width = display.getWidth();
            Height = display.getHeight();
        }
        wallpapermanager.suggestDesiredDimensions(Width, Height);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        switch (owner.choice) {
            case 0:
                owner.activity.startActivityForResult(intent, 1);
                break;
            default:
                intent.putExtra("crop", "true");
                // The crop aspect matches the suggested dimensions, so the cropped image fits
                // them.
                intent.putExtra("aspectX", Width);
                intent.putExtra("aspectY", Height);
                intent.putExtra("scale", false);
                intent.putExtra("return-data", false);
                // The crop goes to a temporary file rather than back through the intent, as
                // return-data is false.
                intent.putExtra("output", Uri.fromFile(owner.activity.createTempWallpaperFile()));
                owner.activity.startActivityForResult(intent, 2);
                break;
        }
    }

}
