/*
 * Image loading callback for the chooser preview. It shows the progress layout when loading starts
 * and, on success, hides it and displays the bitmap fitted to the screen.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

final class WallpaperLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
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
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // 8 is View.GONE, so the progress layout stops taking up space.
        layout.setVisibility(8);
        // fitToScreen gets false here, while the apply runnables pass true.
        bitmap = BitmapUtils.fitToScreen(chooser.context, bitmap, false);
        imageView.setImageBitmap(bitmap);
    }
    
    @Override
    public final void onLoadingStarted(String str, View view) {
        super.onLoadingStarted(str, view);
        // 0 is View.VISIBLE; the base call runs first.
        layout.setVisibility(0);
    }
}
