/*
 * Coordinates app recommendations for a launcher. Status changes for an App (start, pause, query,
 * delete, silent install) go out as broadcasts, and installed and deleted packages are recorded
 * through a content provider. Slower work goes to a single background handler thread. Public entry
 * points call ensureWorker first, which lazily starts that thread and schedules a cache refresh;
 * tasks such as ExistingAppsTask, RecommendUpdater and ResultTask are then posted to it and run
 * one after another in posting order. Cache age is judged from values kept in the
 * "needProcessRecommanded" shared preferences, while ready and failed package sets are held by
 * RecommendManager2.
 */
package com.weldator.recommend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.weldator.recommend.download.DownloadManager;

import java.util.Vector;

public class RecommendManager {

    /**
     * Null until ensureWorker first runs; everything posted through it runs serially on
     * sWorkerThread.
     */
    static Handler worker;
    /**
     * Written by setMaxExisting on the caller's thread, without synchronization.
     */
    public static int sExistingCount = 0;
    /**
     * Fixed to false whatever the logged system property holds.
     */
    public static final boolean DEBUG;
    /**
     * Created once at class load and started only inside ensureWorker, whose null check on worker
     * keeps it from being started twice, which a HandlerThread does not allow.
     */
    private static HandlerThread sWorkerThread;
    private static boolean sReady;

    static {
        Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  " + System.getProperty("ro.weldator.recommanddebug", "0"));
        DEBUG = false;
        sWorkerThread = new HandlerThread("RecommandedGameManager.sWorker");
        sReady = false;
    }

    /**
     * Sends the delete-status broadcast with package and game name first, then the removal
     * broadcast carrying only the package name.
     */
    public static void notifyDeleted(final Context context, final App app) {
        final Intent intent = new Intent();
        intent.setAction("com.weldator.ioslauncher.ACTION_STATUS_DELETE");
        intent.putExtra("packagename", app.getPackageName());
        intent.putExtra("gamename", app.getGameName());

        context.sendBroadcast(intent);
        // the removed shortcut is also a recommendation not to offer again
        context.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_RECOMMEND_APP_REMOVED").putExtra("packagename", app.getPackageName()));
    }

    /**
     * The sort id is parsed as the version code, so a non-numeric sort id throws
     * NumberFormatException before anything is sent; the icon is fetched on the calling thread.
     */
    public static void startDownload(final Context context, final App app) {
        final Intent intent = new Intent();
        intent.setAction("com.weldator.ioslauncher.ACTION_STATUS_GOING");
        intent.putExtra("packagename", app.getPackageName());
        intent.putExtra("gamename", app.getGameName());
        intent.putExtra("description", app.getDescription());
        intent.putExtra("downloadUrl", app.getDownloadUrl());
        intent.putExtra("versioncode", Integer.parseInt(app.getSortId()));
        intent.putExtra("android.intent.extra.shortcut.ICON", app.fetchIcon(context));
        context.sendBroadcast(intent);
    }

    public static void pauseDownload(final Context context, final App app) {
        final Intent intent = new Intent();
        intent.setAction("com.weldator.ioslauncher.ACTION_STATUS_PAUSED");
        intent.putExtra("packagename", app.getPackageName());
        intent.putExtra("gamename", app.getGameName());

        context.sendBroadcast(intent);
    }

    /**
     * Uses the same packagename, gamename and versioncode keys as startDownload so a receiver can
     * match the reply to the app.
     */
    public static void queryStatus(final Context context, final App app) {
        final Intent intent = new Intent();
        intent.setAction("com.weldator.ioslauncher.ACTION_STATUS_QUERY");
        intent.putExtra("packagename", app.getPackageName());
        intent.putExtra("versioncode", Integer.parseInt(app.getSortId()));
        intent.putExtra("gamename", app.getGameName());

        context.sendBroadcast(intent);
    }

    /**
     * Reads two semicolon-separated package lists from the intent and returns how many non-empty
     * folder entries it saw; for example "a;;b" splits to three entries and returns 2. Folder
     * entries are marked ready and recorded as installed, other-container entries are only marked
     * ready, and the failed set is cleared at the end.
     */
    static synchronized int addExistingApps(final Context context, final Intent intent) {
        final String stringExtra = intent.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER");
        final String stringExtra2 = intent.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER");
        int n = 0;
        if (stringExtra != null && !stringExtra.isEmpty()) {
            final String[] split = stringExtra.split(";");
            // The ready set is reset only when the folder list is non-empty; otherwise earlier
            // ready names stay alongside the other-container names.
            RecommendManager2.clearReadyPackages();
            for (int length = split.length, i = 0; i < length; ++i) {
                final String str = split[i];
                if (str != null && str.length() > 0) {
                    RecommendManager2.markReady(str);
                    ++n;
                    final ContentValues values = new ContentValues();
                    final Cursor query = context.getContentResolver().query(RecommendContract.installedUri, new String[] { "packagename", "packagedate" }, "packagename=?", new String[] { str }, null);
                    long installedDate = -1L;
                    if (query != null) {
                        if (query.moveToFirst()) {
                            // The stored date is kept as a string and parsed here, so a
                            // non-numeric value throws.
                            installedDate = Long.parseLong(query.getString(query.getColumnIndexOrThrow("packagedate")));
                        }
                    }
                    if (query != null) {
                        query.close();
                    }
                    int n2 = 0;
                    // A positive date means the package is already recorded; no update follows, so
                    // the first-seen timestamp is kept, unlike recordDeleted which refreshes it.
                    if (installedDate > 0L) {
                        n2 = 1;
                    }
                    values.put("packagename", str);
                    values.put("packagedate", System.currentTimeMillis());
                    final ContentResolver contentResolver = context.getContentResolver();
                    if (n2 == 0) {
                        // The provider returns the new row's URI, whose last segment is the row id
                        // used for logging.
                        final String lastPathSegment = contentResolver.insert(RecommendContract.installedUri, values).getLastPathSegment();
                        if (TextUtils.isEmpty(lastPathSegment)) {
                            Log.e("devtag", "insert failed");
                        }
                        else {
                            Log.e("devtag", "insert success id = " + lastPathSegment);
                        }
                        Integer.parseInt(lastPathSegment);
                    }
                    Log.e("", "");
                }
            }
        }
        // Unlike the folder list, empty entries are passed to markReady as well, and nothing here
        // is counted or stored.
        if (stringExtra2 != null && !stringExtra2.isEmpty()) {
            final String[] split2 = stringExtra2.split(";");
            for (int length2 = split2.length, j = 0; j < length2; ++j) {
                RecommendManager2.markReady(split2[j]);
            }
        }
        RecommendManager2.clearFailedPackages();
        return n;
    }

    public static RecommendAppInfo buildRecord(final App app, final Context context) {
        return buildRecordWithFlag(app, context, false);
    }

    /**
     * Shared by buildRecord (forceInstall false) and reportInstalled (true); the description
     * becomes the category and the sort id is parsed into the version code.
     */
    private static RecommendAppInfo buildRecordWithFlag(final App app, final Context context, final boolean forceInstall) {
        final RecommendAppInfo recommendAppInfo = new RecommendAppInfo();
        recommendAppInfo.icon = app.fetchIcon(context);
        recommendAppInfo.downloadUrl = app.getDownloadUrl();
        recommendAppInfo.packageName = app.getPackageName();
        recommendAppInfo.appName = app.getGameName();
        recommendAppInfo.versionCode = Integer.parseInt(app.getSortId());
        recommendAppInfo.category = app.getDescription();
        recommendAppInfo.forceInstall = forceInstall;
        return recommendAppInfo;
    }

    /**
     * Stale when no time was stored (-1), when the clock is now earlier than the stored time, or
     * when the age exceeds maxAge; for example last 1000, now 400000 and maxAge 300000 gives
     * 399000 > 300000, so stale.
     */
    private static boolean isCacheStale(final Context context, final long maxAge) {
        Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  " + System.getProperty("ro.weldator.recommanddebug", "0"));
        final long currentTimeMillis = System.currentTimeMillis();
        final long lastCacheTime = context.getSharedPreferences("needProcessRecommanded", 0).getLong("tag-LastCacheTime", -1L);
        final String str = "cacheDataOldEnough last " + lastCacheTime;
        final String str2 = "上次更新时间" + lastCacheTime;
        // Needs worker to exist, so ensureWorker must have run first; an EmptyTask is queued on
        // every call.
        RecommendManager.worker.post(new EmptyTask());
        Log.d("RecommandedGameManager", str);
        return lastCacheTime < 0L || currentTimeMillis < lastCacheTime || currentTimeMillis - lastCacheTime > maxAge;
    }

    // Another try is worth scheduling only while the network may be used.
    static boolean canRetry(final Context context) {
        return RecommendManager2.hasNetwork(context);
    }

    static void logDebug(final String str) {
        Log.d("RecommandedGameManager", str);
    }

    // Refresh when on Wi-Fi and the cache is older than five minutes, or when older than the configured period.
    static boolean shouldRefreshCache(final Context context) {
        // && binds tighter than ||, so the five-minute check only counts on Wi-Fi; the default
        // period is 2,592,000,000 ms (30 days). A cache ten minutes old is refreshed on Wi-Fi but
        // not otherwise, and up to two EmptyTasks may be queued.
        return RecommendManager2.isWifiConnected(context) && isCacheStale(context, 300000L) || isCacheStale(context,
                context.getSharedPreferences("needProcessRecommanded", 0)
                .getLong("tag-CACHE_VALIDATION_PERIOD_TAG", 30L * 24 * 60 * 60 * 1000));
    }

    /**
     * Returns the APK file path that the DownloadManager singleton keeps for this download name.
     */
    public static String getLocalIconPath(final Context context, final String downloadName) {
        return DownloadManager.getInstance(context).getApkFilePath(downloadName);
    }

    public static void markReady() {
        sReady = true;
    }

    /**
     * Does nothing while recommendations are disabled; otherwise starts the worker, then sends the
     * start-return broadcast before the check-existing one.
     */
    static synchronized void requestStartup(final Context cxt) {
        if (RecommendPrefs.isRecommendEnabled(cxt)) {
            ensureWorker(cxt);
            cxt.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP_RETURN"));
            cxt.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS"));
        }
    }

    public static void resetState() {
    }

    /**
     * Starts the worker before storing the count, and copies asset caches on the caller's thread
     * when the preferences ask for it.
     */
    public static void setMaxExisting(final Context context, final int n) {
        ensureWorker(context);
        sExistingCount = n;
        if (RecommendPrefs.needInitFromAssets(context)) {
            RecommendManager2.copyAssetCaches(context);
        }
    }

    /**
     * Inserts a row the first time a package is deleted and only updates its timestamp afterwards.
     */
    public static void recordDeleted(final Context context, final String packageName) {
        final ContentValues values = new ContentValues();
        final Cursor query = context.getContentResolver().query(RecommendContract.deletedUri, new String[] { "packagename", "packagedate" }, "packagename=?", new String[] { packageName }, null);
        long deletedDate;
        // A row whose date is empty counts as not yet recorded, so it leads to an insert.
        if (query != null && query.moveToFirst() && !TextUtils.isEmpty(query.getString(query.getColumnIndexOrThrow("packagedate")))) {
            deletedDate = Long.parseLong(query.getString(query.getColumnIndexOrThrow("packagedate")));
        }
        else {
            deletedDate = -1L;
        }
        if (query != null) {
            query.close();
        }
        final boolean deletedBefore = deletedDate > 0L;
        values.put("packagename", packageName);
        values.put("packagedate", System.currentTimeMillis());
        final ContentResolver contentResolver = context.getContentResolver();
        if (!deletedBefore) {
            final String lastPathSegment = contentResolver.insert(RecommendContract.deletedUri, values).getLastPathSegment();
            if (TextUtils.isEmpty(lastPathSegment)) {
                Log.e("devtag", "insert failed");
            }
            else {
                Log.e("devtag", "insert success id = " + lastPathSegment);
            }
            Integer.parseInt(lastPathSegment);
        }
        else {
            contentResolver.update(RecommendContract.deletedUri, values, "packagename=?", new String[] { packageName });
        }
        Log.e("", "");
    }

    /**
     * Marks the package failed before the start broadcast goes out.
     */
    public static void reportDownloading(final Context context, final App app) {
        RecommendManager2.markFailed(app.getPackageName());
        startDownload(context, app);
    }

    /**
     * Posts ExistingAppsTask with a null black list, unlike onExistingAppsReturn.
     */
    public static synchronized void onRequestRecommend(final Context cxt, final Intent intent) {
        if (RecommendPrefs.isRecommendEnabled(cxt)) {
            ensureWorker(cxt);
            RecommendManager.worker.post(new ExistingAppsTask(cxt, intent, null));
        }
    }

    /**
     * Installs the shortcut with forceInstall set and an empty third argument, then marks the
     * package failed and broadcasts the start, as reportDownloading does.
     */
    public static void reportInstalled(final Context context, final App app) {
        ShortcutInstaller.install(context, buildRecordWithFlag(app, context, true), "");
        RecommendManager2.markFailed(app.getPackageName());
        startDownload(context, app);
    }

    /**
     * Queues a RecommendUpdater behind whatever is already on the worker; nothing happens while
     * disabled.
     */
    public static synchronized void refreshRecommended(final Context cxt) {
        if (RecommendPrefs.isRecommendEnabled(cxt)) {
            ensureWorker(cxt);
            RecommendManager.worker.post(new RecommendUpdater(cxt));
        }
    }

    /**
     * Posts only when recommendations are enabled and the black list is non-empty; the list is
     * fetched again for the task.
     */
    public static synchronized void onExistingAppsReturn(final Context cxt, final Intent intent) {
        String[] blackList = RecommendManager2.getBlackList(cxt);
        if (RecommendPrefs.isRecommendEnabled(cxt) && blackList != null && blackList.length > 0) {
            ensureWorker(cxt);
            RecommendManager.worker.post(new ExistingAppsTask(cxt, intent, RecommendManager2.getBlackList(cxt)));
        }
    }

    /**
     * Unlike the other entry points, this one does not check whether recommendations are enabled;
     * the ResultTask runs on the worker after any already queued tasks.
     */
    public static synchronized void queryRecommended(final Context context, final ResultListener listener, final Intent intent) {
        ensureWorker(context);
        RecommendManager.worker.post(new ResultTask(context, listener, intent));
    }

    /**
     * Returns true once the broadcast is sent, so the result says nothing about whether the
     * install succeeded.
     */
    public static boolean silentInstall(Context cxt, String packageName, String downloadPath) {
        Intent intent = new Intent("com.weldator.ioslauncher.ACTION_SILIENT_INSTALL");
        intent.putExtra("KEY_ACTION_SILIENT_INSTALL_ABS_PATH", downloadPath);
        intent.putExtra("packagename", packageName);
        cxt.sendBroadcast(intent);
        return true;
    }

    /**
     * Method and block lock the same class monitor. Only the first call starts the thread, builds
     * the handler on its looper and schedules CacheRefreshTask ten seconds later with that first
     * caller's context; later calls change nothing.
     */
    private static synchronized void ensureWorker(final Context context) {
        synchronized (RecommendManager.class) {
            if (RecommendManager.worker == null) {
                RecommendManager.sWorkerThread.start();
                RecommendManager.worker = new Handler(RecommendManager.sWorkerThread.getLooper());
                RecommendManager.worker.postDelayed(new CacheRefreshTask(context), 10000L);
            }
        }
    }

    /**
     * Returns an empty vector while recommendations are disabled; otherwise it is filled on the
     * calling thread.
     */
    public static Vector getStandAloneApps(final Context context) {
        final Vector vector = new Vector();
        if (RecommendPrefs.isRecommendEnabled(context)) {
            RecommendManager2.fetchRecommendedApps(context, vector, RecommendType.StandAloneList);
        }
        return vector;
    }
}
