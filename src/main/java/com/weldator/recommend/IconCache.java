/*
 * Caches icons at two levels, keyed by icon URL: a map of weak references in memory, backed by PNG
 * files in the cache directory named after the URL's last path segment. loadBitmap tries memory,
 * then disk, and never the network. downloadBitmap fetches over HTTP, writes the PNG and fills the
 * map. Once the garbage collector clears a bitmap that nothing else holds, the next lookup reads
 * the disk copy again.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.activity.AppRecommendUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class IconCache {
    /**
     * Values are WeakReference<Bitmap>; a cleared or recycled entry counts as a miss.
     */
    private static HashMap bitmapCache;

    static {
        bitmapCache = new HashMap();
    }

    static Bitmap downloadBitmap(final Context context, final String s) {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        Bitmap decodeStream = null;
        try {
            final URL url = new URL(s);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Limits connecting to 6000 ms.
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            inputStream = httpURLConnection.getInputStream();
            decodeStream = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null for data that is not an image; then nothing is written or
            // cached, and null is returned.
            if (decodeStream != null) {
                OutputStream fileOutputStream = null;
                final String buildCachePath = buildCachePath(context, s);
                try {
                    fileOutputStream = new FileOutputStream(buildCachePath);
                    decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    // The map entry is added only if compress returns without an exception, but
                    // the decoded bitmap is returned even when writing the file fails.
                    IconCache.bitmapCache.put(s, new WeakReference(decodeStream));
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ex3) {
                            ex3.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex2) {
            // Any failure, from a malformed URL to an HTTP or I/O error, is reported and yields
            // null; the finally block still disconnects and closes the stream.
            AppRecommendUtils.reportAction(context, "ActionImageFail", ex2.getMessage(), 1);
            RecommendManager2.logDebug("HttpThread getHttpBitmap error == " + ex2);
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex6) {
                    ex6.printStackTrace();
                }
            }
        }
        return decodeStream;
    }

    /**
     * Deletes every non-JSON file whose name is not in list, so callers pass the file names of the
     * icons to keep, not their URLs. Example: with list holding a.png, files a.png and b.png leave
     * only a.png. If the directory cannot be listed, nothing is deleted and the map is kept.
     */
    static void clearOldCache(final Context context, final ArrayList list) {
        final File[] listFiles = new File(RecommendManager2.getCacheDir(context) + "/").listFiles(new CacheFileFilter());
        final ArrayList list2 = new ArrayList();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                list2.add(listFiles[i]);
            }
            for (File file : (ArrayList<File>) list2) {
                if (!list.contains(file.getName())) {
                    file.delete();
                }
            }
            // Emptied even for kept files, so their next lookup reads from disk.
            IconCache.bitmapCache.clear();
        }
    }

    static Bitmap loadBitmap(final Context context, final String s) {
        Bitmap bitmap = null;
        // A null or empty URL yields the bundled default drawable, decoded each time and never put
        // in the map.
        if (s == null || s.length() == 0) {
            ResourceUtils.init(context.getApplicationContext());
            bitmap = BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId("ku_ic_gameworld_launcher"));
        } else {
            s.lastIndexOf("/");
            final String buildCachePath = buildCachePath(context, s);
            final WeakReference<Bitmap> obj = (WeakReference<Bitmap>) IconCache.bitmapCache.get(s);
            if (obj != null) {
                bitmap = obj.get();
            }
            // A recycled bitmap cannot be drawn, so it is treated as missing and read again from
            // disk.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = null;
                if (new File(buildCachePath).exists()) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(buildCachePath);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        // If the file does not decode, a reference to null is stored and null is
                        // returned.
                        IconCache.bitmapCache.put(s, new WeakReference(bitmap));
                        return bitmap;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        bitmap = null;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ex2) {
                                ex2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Keeps only the part after the last slash, so a URL whose path ends in img/a.png maps to
     * cacheDir/a.png, and two URLs ending in the same name share one file. A string with no slash
     * is used whole, because lastIndexOf gives -1 and the substring starts at 0.
     */
    private static String buildCachePath(final Context context, final String str) {
        return RecommendManager2.getCacheDir(context) + "/" + str.substring(str.lastIndexOf("/") + 1);
    }
}
