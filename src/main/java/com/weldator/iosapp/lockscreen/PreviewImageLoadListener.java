/*
 * Completion callback used when a preview is loaded from a URI. It reads the image's stored
 * orientation from the media store, rotates the loaded bitmap to match, fits it to the screen and
 * puts it into the preview ImageView.
 */
package com.weldator.iosapp.lockscreen;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weldator.iosapp.common.bitmap.BitmapUtils;

final class PreviewImageLoadListener extends SimpleImageLoadingListener {
    final Object uri;
    final WallpaperPreviewDialog owner;
    final ImageView imageView;

    PreviewImageLoadListener(WallpaperPreviewDialog owner2, Object uri2, ImageView imageView2) {
        this.owner = owner2;
        this.uri = uri2;
        this.imageView = imageView2;
    }

    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        Bitmap bitmap2;
        int degree = 0;
        // Asks only for the orientation column of this URI. If the cursor is null or has no row,
        // degree stays 0 and the bitmap is used as loaded.
        Cursor cursor = MediaStore.Images.Media.query(this.owner.context.getContentResolver(), (Uri) this.uri, new String[]{"orientation"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                degree = cursor.getInt(cursor.getColumnIndex("orientation"));
            }
        }
        if (bitmap == null) {
            bitmap2 = bitmap;
        } else if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degree);
            // This makes a rotated copy. For example, orientation 90 turns a 400x300 bitmap into a
            // 300x400 one; the last argument turns on filtering.
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            bitmap2 = bitmap;
        }
        this.imageView.setImageBitmap(BitmapUtils.fitToScreen(this.owner.context, bitmap2, false));
    }
}
