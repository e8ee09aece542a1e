/*
 * Wraps the platform's bitmap creation, decoding and scaling calls so that an OutOfMemoryError is
 * answered by one retry, made after runLowMemoryCallback has run the optional callback in
 * sLowMemoryCallback and requested garbage collection and finalization. A second OutOfMemoryError
 * reaches the caller. Besides these wrappers, the class computes decode sample sizes and fits a
 * wallpaper to the screen. fitToScreen uses clampToScreen to pick its target size, scales and
 * centers the image onto a new bitmap, and recycles the input. It also converts drawables to
 * bitmaps and bitmaps to PNG bytes.
 */
package com.weldator.iosapp.common.bitmap;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Bitmap tools for create bitmap and catch Out of memory Error.
 * 
 * 
 */

public final class BitmapUtils {
    /**
     * Optional hook that runLowMemoryCallback runs before each retry, but only when the retry
     * happens on the main thread; when it is null, only the garbage collection request is made.
     */
    public static Runnable sLowMemoryCallback;


    /**
     * Rounds the initial estimate up to a power of two while it is 8 or less, and up to a multiple
     * of 8 above that. For example, 5 becomes 8, 4 stays 4, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength) {
        final int initialSize = computeInitialSampleSize(options, minSideLength);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Treats minSideLength as a pixel-count target: the result is
     * ceil(sqrt(width*height/minSideLength)). A 4000x3000 image with 1000000 gives ceil(sqrt(12))
     * = 4. Passing -1 gives lowerBound 1, which the check against the constant 128 returns as 1.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength) {
        final double w = options.outWidth;
        final double h = options.outHeight;
        final int lowerBound = (minSideLength == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / minSideLength));
        final int upperBound = 128;
        if (upperBound >= lowerBound && minSideLength == -1) {
            return 1;
        }
        return lowerBound;
    }

    public static Bitmap createBitmap(int width, int height, Config config) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = Bitmap.createBitmap(width, height, config);
        }
        return result;
    }

    public static Bitmap decodeResource(Context context, int id) {
        return decodeResource(context.getResources(), id, Config.ARGB_8888);
    }

    public static Bitmap decodeResource(Context context, int id, Options option){
    	Bitmap bm = null ;
    	try {
    		bm = BitmapFactory.decodeResource(context.getResources(), id, option);
		} catch (OutOfMemoryError err) {
	            runLowMemoryCallback();
	            bm = BitmapFactory.decodeResource(context.getResources(), id, option);
		}
    	return bm;
    }
    
    public static Bitmap decodeResource(Resources res, int id, Config preferredConfig) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = preferredConfig;
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(res, id, options);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = BitmapFactory.decodeResource(res, id, options);
        }
        return result;
    }
    public static Drawable getWallpaperDrawable(Context context) {
        Drawable result = null;
        try {
            result = WallpaperManager.getInstance(context).getDrawable();
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = WallpaperManager.getInstance(context).getDrawable();
        }
        return result;
    }
    
    /**
     * Returns null when the bitmap or context is null, or when the bitmap is already recycled.
     * When the target size differs, the input bitmap is recycled and a new one is returned, so the
     * caller must stop using the bitmap it passed in.
     */
    public static Bitmap fitToScreen(Context context, Bitmap wallpaper, boolean isLockerWallpaper) {
        if (wallpaper == null || context == null) {
            return null;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int outWidth = dm.widthPixels;
        int outHeight = dm.heightPixels;
        int wallWidth = wallpaper.getWidth();
        int wallHeight = wallpaper.getHeight();
        // A locker wallpaper targets the exact screen size. Any other wallpaper targets
        // clampToScreen's size, which keeps the image's own aspect ratio.
        if (!isLockerWallpaper) {
            Point scale = clampToScreen(context, new Point(wallWidth, wallHeight));
            outWidth = scale.x;
            outHeight = scale.y;
        }
        float adaptiveScale;
        float tranX;
        float tranY;
        float scaleX;
        float scaleY;
        
        Matrix matrix = new Matrix();
        if (wallpaper == null || wallpaper.isRecycled()) {
            return null;
        }
        wallWidth = wallpaper.getWidth();
        wallHeight = wallpaper.getHeight();

        if (!new Point(wallWidth, wallHeight).equals(outWidth, outHeight)) {
            // Cross-multiplying compares the two aspect ratios without division. For a 2000x1000
            // image and a 1080x1920 target, 3840000 > 1080000, so the image is fitted by height:
            // the scale is 1.92, the scaled width is 3840, and tranX = 0.5*(1080-3840) = -1380,
            // which centers the image and crops equally at both sides.
            if (wallWidth * outHeight > outWidth * wallHeight) {
                // fit height
                adaptiveScale = outHeight / (float) wallHeight;

                tranX = 0.5f * (outWidth - adaptiveScale * wallWidth);
                tranY = 0;
            } else {
                // fit width
                adaptiveScale = outWidth / (float) wallWidth;
                tranX = 0;
                tranY = 0.5f * (outHeight - adaptiveScale * wallHeight);
            }

            scaleX = adaptiveScale;
            scaleY = adaptiveScale;
            matrix.setScale(scaleX, scaleY);
            // Adds 0.5 and casts so the offsets fall on whole pixels; the cast truncates toward
            // zero, so -1380 becomes -1379.
            tranX = (int) (0.5f + tranX);
            tranY = (int) (0.5f + tranY);
            matrix.postTranslate(tranX, tranY);

            Bitmap originBitmap = wallpaper;
            wallpaper = Bitmap.createBitmap(outWidth, outHeight, Config.ARGB_8888);

            new Canvas(wallpaper).drawBitmap(originBitmap, matrix, null);
            originBitmap.recycle();
        } 
        return wallpaper;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return result;
    }

    /**
     * A BitmapDrawable yields the bitmap it holds. Any other drawable is rendered at its intrinsic
     * width and height onto a new ARGB_8888 bitmap, which goes through createBitmap's retry path.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = BitmapUtils.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options dst) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeStream(is, null, dst);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = BitmapFactory.decodeStream(is, null, dst);
        }
        return result;
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = BitmapFactory.decodeFile(pathName, options);
        }
        return result;
    }

    // Runs the registered callback (main thread only) and asks the VM to free memory.
    private static void runLowMemoryCallback() {
        if (sLowMemoryCallback != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            sLowMemoryCallback.run();
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * PNG is lossless, so the quality value has no effect here. The method returns null if closing
     * the stream throws IOException.
     */
    public static byte[] bitmapToPngBytes(Bitmap bit) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            bit.compress(Bitmap.CompressFormat.PNG, 100, b);
            bytes = b.toByteArray();
            b.close();
        } catch (IOException e1) {
            bytes = null;
        }
        return bytes;
    }

    public static Bitmap decodeByteArray(byte[] bytes) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError err) {
            runLowMemoryCallback();
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return result;
    }
    
    /**
     * Modifies and returns arg itself. Otherwise it returns a new point holding the screen size,
     * used when arg is null or has a zero side. On a 1080x1920 screen, 2000x1000 is first scaled
     * to height 1920, giving 3840x1920, and kept because 3840 >= 1080. A 500x1920 point is widened
     * to 1080 and its height becomes (int)(2.16*1920+0.5) = 4147.
     */
    public static Point clampToScreen(Context context, Point arg){
        Point result = new Point();  
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        result.x = dm.widthPixels;
        result.y = dm.heightPixels;
        if (arg != null && arg.x != 0 && arg.y != 0) {
            if (arg.y != result.y) {
                float scale = result.y / (float) arg.y;
                arg.set((int) (scale * arg.x + 0.5f), result.y);
            }
            if (arg.x < result.x) {
                float scale = result.x / (float) arg.x;
                arg.set(result.x, (int) (scale * arg.y + 0.5f));
            }
            return arg;
        } else {
            return result;
        }
    }
}
