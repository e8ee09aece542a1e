package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

/**
 * Hides the progress layout when the image arrives and scales the image to the screen first.
 */
final class WallpaperLoadListener extends com.f.a.b.f.c {
    final LinearLayout layout;
    final ImageView imageView;
    final WallpaperChooserDialog chooser;
    
    WallpaperLoadListener(WallpaperChooserDialog wallpaperChooserDialog, LinearLayout linearLayout, ImageView imageView) {
        super();
        chooser = wallpaperChooserDialog;
        layout = linearLayout;
        this.imageView = imageView;
    }
    
    @Override
    public final void a(Bitmap bitmap) {
        layout.setVisibility(8);
        bitmap = BitmapUtils.fitToScreen(chooser.context, bitmap, false);
        imageView.setImageBitmap(bitmap);
    }
    
    @Override
    public final void a(String str, View view) {
        super.a(str, view);
        // 0 is VISIBLE. The spinner shows while the image loads.
        layout.setVisibility(0);
    }
}
