/*
 * Gathers small static helpers: reading manifest meta-data, tagged logging, the clock, rounding to
 * two decimals and writing a bitmap to a file. Errors are absorbed rather than thrown: a missing
 * package or key yields an empty string, and a failed save is logged and yields false.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class CommonUtils {
    /**
     * Tag shared by both log methods, at info and debug level.
     */
    private static final String TAG = "kulauncher";

    private CommonUtils() {
    }

    /** A meta-data value of the application's manifest entry, or "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Any value type, such as an int or a boolean, is turned into text with
            // String.valueOf.
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Rounds to two decimals; -1 (no progress) stays -1. */
    public static float roundFloat(float f) {
        // For example, 0.456 becomes 45.6, rounds to 46 and returns 0.46.
        return Math.round(f * 100.0F) / 100.0F;
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format) {
        File folder = new File(dir);
        // Missing directories are created and the result of mkdirs is ignored, so a failure only
        // shows when the stream opens.
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // Quality 100 is passed for every format; compress returns false when encoding fails.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            log("saveBitmap error == " + e);
            return false;
        } finally {
            // The stream is closed on every path, and an error on close is swallowed so it cannot
            // change the return value.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
