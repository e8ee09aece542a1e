/*
 * Holds one recommended app's listing fields and resolves its icon bitmap through IconCache, first
 * from memory or disk and then from the network. fetchIcon never waits on the network: on a miss
 * it posts an IconLoadTask to the shared icon thread and returns at once, and the task later calls
 * iconListener. loadIcon instead downloads on the calling thread. Both methods store whatever they
 * get in icon, so later calls skip IconCache.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class App implements Parcelable
{
    /**
     * One background thread and its handler serve every App instance, so all IconLoadTask
     * downloads run there one at a time.
     */
    private static HandlerThread iconThread;
    private static Handler iconHandler;
    private String[] iconPaths;
    Bitmap icon;
    String iconUrl;
    IconCallback iconListener;
    private String description = "";
    private String downloadUrl;
    private String gameName;
    private int index = 0;
    /**
     * -1 means no progress; resetProgress restores it, and no method of this class sets another
     * value.
     */
    private int progress = -1;
    private String packageName;
    private String sortId;

    static {
        // Runs once at class load and starts the thread before its looper is read; getLooper waits
        // until the thread has prepared the looper.
        iconThread = new HandlerThread("ensureIcon-Thread");
        iconHandler = null;
        if (App.iconHandler == null) {
            App.iconThread.start();
            App.iconHandler = new Handler(App.iconThread.getLooper());
        }
    }
    /**
     * Arguments are name, icon URL, download URL, package name and sortId; RecommendManager parses
     * sortId with Integer.parseInt, so it must be numeric.
     */
    public App(final String s, final String s2, final String s3, final String s4, final String s5) {
        gameName = s;
        iconUrl = s2;
        downloadUrl = s3;
        packageName = s4;
        sortId = s5;
    }

    public static void clearOldCache(final Context context, final ArrayList list) {
        IconCache.clearOldCache(context, list);
    }

    public final void setIconListener(final IconCallback iconListener) {
        this.iconListener = iconListener;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setIconPaths(final String[] iconPaths) {
        this.iconPaths = iconPaths;
    }

    /**
     * Looks only in memory and on disk, never on the network. A null or empty iconUrl always
     * returns true, because loadBitmap then yields the bundled default drawable.
     */
    public final boolean hasCachedIcon(final Context context) {
        Bitmap bitmap;
        if ((bitmap = this.icon) == null) {
            bitmap = this.icon = IconCache.loadBitmap(context, iconUrl);
        }
        return bitmap != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String[] getIconPaths() {
        return iconPaths;
    }

    /**
     * On a miss of both caches this returns null and queues a download; the caller learns the
     * result through iconListener.onIconReady, which runs on the icon thread.
     */
    public final Bitmap fetchIcon(final Context context) {
        Bitmap icon;
        if ((icon = this.icon) == null) {
            icon = (this.icon = IconCache.loadBitmap(context, iconUrl));
        }
        if (icon == null) {
            App.iconHandler.post(new IconLoadTask(this, context));
        }
        return this.icon;
    }

    public final String getGameName() {
        return gameName;
    }

    /**
     * Blocks on network I/O when neither cache has the icon, so it must not run on the main
     * thread; it returns null if the download fails.
     */
    public final Bitmap loadIcon(final Context context) {
        Bitmap icon;
        if ((icon = this.icon) == null) {
            icon = (this.icon = IconCache.loadBitmap(context, iconUrl));
        }
        if (icon == null) {
            icon = (this.icon = IconCache.downloadBitmap(context, iconUrl));
        }
        return icon;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getProgress() {
        return progress;
    }

    public final void resetProgress() {
        progress = -1;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getSortId() {
        return sortId;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
