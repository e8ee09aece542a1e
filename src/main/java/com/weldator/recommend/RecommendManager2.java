/*
 * Keeps recommendation data in a cache folder under the app's files directory. refreshCache
 * downloads the list into a temporary file once it parses as JSON, commitTmpJson makes that file
 * the committed one, and fetchRecommendedApps and getBlackList read the committed file, except for
 * CallerForAll, which reads the temporary one. Two synchronized sets shared by all callers record
 * packages already shown and packages that failed, and they filter those packages out of later
 * lists until cleared. Background work runs on one static handler thread that starts when the
 * class loads.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The list side of RecommendManager: fetches the recommendation list into the cache folder, reads
 * it back as App objects and keeps the packages already shown (ready) or taken (failed).
 * The list is "list.json" under the server address of the system property "recommend.server";
 * URLs in the list are relative to it.
 */
public final class RecommendManager2 {
    /**
     * Single worker looper: tasks posted here run one after another and never on the UI thread.
     */
    static Handler workHandler;
    /**
     * Synchronized so any thread may add or clear; both sets live only in memory and start empty
     * with each process.
     */
    private static final Set readyPackages = Collections.synchronizedSet(new HashSet());
    private static final Set failedPackages = Collections.synchronizedSet(new HashSet());

    static {
        HandlerThread thread = new HandlerThread("RecommendManager2.workHandler");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    static URL getListUrl() throws IOException {
        // Relative resolution: a server address ending in a slash gets list.json appended, while
        // one without the slash has its last path segment replaced by list.json.
        return new URL(new URL(System.getProperty("recommend.server", "http://127.0.0.1:8089/")), "list.json");
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Wi-Fi, or a mobile network when 3G updates are enabled. */
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || RecommendPrefs.is3GUpdateEnabled(context));
    }

    static String getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "recommend");
        dir.mkdirs();
        return dir.getPath();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns zero or less, then closes the stream, so callers must not reuse
        // it.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void write(File file, InputStream in) throws IOException {
        byte[] data = readAll(in);
        // The whole input is held in memory first, so a read failure leaves the target file
        // untouched.
        OutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** Fetches the list into localTmpCachedJson; false when the server can't be read. */
    static boolean refreshCache(Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) getListUrl().openConnection();
            // Allows 6 s to connect and 20 s per read; a failure of either ends in the catch and
            // returns false.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            byte[] data = readAll(connection.getInputStream());
            // Parsed only as a check: invalid JSON throws, so the temporary file keeps its
            // previous contents.
            new JSONObject(new String(data, "UTF-8"));
            write(new File(getCacheDir(context), "localTmpCachedJson"), new java.io.ByteArrayInputStream(data));
            return true;
        } catch (Exception e) {
            logDebug("refreshCache failed " + e);
            return false;
        } finally {
            // Disconnect runs on every path, including the early return on a non-200 code.
            if (connection != null)
                connection.disconnect();
        }
    }

    private static JSONObject readList(Context context, String name) throws Exception {
        return new JSONObject(new String(readAll(new FileInputStream(new File(getCacheDir(context), name))), "UTF-8"));
    }

    private static String resolve(URL base, String url) throws IOException {
        // Null and empty strings pass through unchanged; anything else resolves against the list
        // address, so icon.png becomes a sibling of list.json, while absolute URLs stay as they
        // are.
        return url == null || url.length() == 0 ? url : new URL(base, url).toString();
    }

    /**
     * Adds the listed apps to apps: for CallerForAll all apps of the newly fetched list, otherwise
     * those of the committed list not shown, taken, removed by the user or installed.
     */
    static boolean fetchRecommendedApps(Context context, Vector apps, RecommendType type) {
        try {
            // For CallerForAll the filters below are skipped, so deleted stays null and is never
            // read.
            boolean all = type == RecommendType.CallerForAll;
            JSONArray list = readList(context, all ? "localTmpCachedJson" : "localCachedJson").getJSONArray("apps");
            HashMap deleted = all ? null : new RecommendDataStore(context).dataMap;
            URL base = getListUrl();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // A missing required key, such as package, name or download, aborts the whole call
                // with false, and the apps already added stay in the vector.
                String packageName = item.getString("package");
                if (!all && (readyPackages.contains(packageName) || failedPackages.contains(packageName)
                        || deleted.containsKey(packageName) || hasLauncherActivity(context, packageName)))
                    continue;
                App app = new App(item.getString("name"), resolve(base, item.optString("icon")),
                        resolve(base, item.getString("download")), packageName, String.valueOf(item.optInt("versionCode", 1)));
                app.setDescription(item.optString("description"));
                JSONArray shots = item.optJSONArray("screenshots");
                String[] paths = new String[shots == null ? 0 : shots.length()];
                for (int j = 0; j < paths.length; j++)
                    paths[j] = resolve(base, shots.getString(j));
                app.setIconPaths(paths);
                apps.add(app);
            }
            return true;
        } catch (Exception e) {
            logDebug("fetchRecommendedApps failed " + e);
            return false;
        }
    }

    static void commitTmpJson(Context context) {
        File target = new File(getCacheDir(context), "localCachedJson");
        // Deletes first so the rename does not collide with an old file; with no temporary file
        // present, this leaves no committed list.
        target.delete();
        new File(getCacheDir(context), "localTmpCachedJson").renameTo(target);
    }

    static void loadAppsAsync(Context context, Vector apps, Handler handler, Runnable callback) {
        // Queued behind any earlier work on the single worker thread; the handler and callback are
        // handed to PendingIconLoader unchanged.
        workHandler.post(new PendingIconLoader(context, apps, handler, callback));
    }

    static void logDebug(String message) {
        Log.d("RecommendManager2", message);
    }

    static void markFailed(String packageName) {
        failedPackages.add(packageName);
    }

    static void markReady(String packageName) {
        readyPackages.add(packageName);
    }

    static void clearReadyPackages() {
        readyPackages.clear();
    }

    static void clearFailedPackages() {
        failedPackages.clear();
    }

    /** Old package names the list replaces ("blacklist"), or null. */
    static String[] getBlackList(Context context) {
        try {
            // Any failure, whether a missing file or a missing key, yields null rather than an
            // empty array.
            JSONArray names = readList(context, "localCachedJson").getJSONArray("blacklist");
            String[] result = new String[names.length()];
            for (int i = 0; i < result.length; i++)
                result[i] = names.getString(i);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    static boolean hasLauncherActivity(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // True only for a package with a launchable activity, so an installed package with no
        // launcher entry counts as absent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Copies the list and icons shipped in assets/recommend into the cache folder, once. */
    static void copyAssetCaches(Context context) {
        try {
            AssetManager assets = context.getAssets();
            for (String name : assets.list("recommend"))
                write(new File(getCacheDir(context), name), assets.open("recommend/" + name));
            // The flag is written only after all files are copied; an IOException skips it, so it
            // keeps its earlier value.
            SharedPreferences.Editor editor = context.getSharedPreferences("needProcessRecommanded", 0).edit();
            editor.putBoolean("tag-NeedInitFromAssets", false);
            editor.commit();
        } catch (IOException e) {
            logDebug("copyAssetCaches failed " + e);
        }
    }
}
