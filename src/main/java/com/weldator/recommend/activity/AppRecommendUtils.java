/*
 * Static helpers used by the recommendation screen, plus one instance method that starts the
 * background load whose results come back through the supplied Handler. Usage events go out as
 * broadcasts only when DensityUtils allows it. The current app list can be snapshotted to a JSON
 * file on external storage.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.weldator.recommend.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppRecommendUtils {
	public static String cacheDir = "/kustore/cache/";// cache保存路径
	public static String sdcardPath = "/mnt/sdcard2";// 存储卡路径
	private static int maxCacheBytes = 2097152;// 最大缓存
	/**
	 * When set, it is written next to the app array by saveAppsToJson.
	 */
	public static String moreUrl = null;

	/**
	 * Builds a broadcast with category GameFolder plus the given action, label and value; nothing
	 * is sent when DensityUtils.isReaperEnabled returns false.
	 */
	public static void reportAction(Context context, String action, String label, int value) {
		if (DensityUtils.isReaperEnabled(context)) {
			Intent intent = new Intent("com.lenovo.action.ACTION_REAPER");
			intent.putExtra("category", "GameFolder");
			intent.putExtra("action", action);
			intent.putExtra("label", label);
			intent.putExtra("value", value);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Returns at once; the list arrives later on the handler as message 1 through AppLoadCallback.
	 */
	public void loadAppsAsync(Context context, Handler handler, Intent intent) {
		new AppLoaderThread(this, handler, context, intent).start();
	}

	/**
	 * Shuffles in place, so an adapter reading the same Vector shows the new order after it is
	 * notified.
	 */
	public static void shuffleApps(Vector apps) {
		Collections.shuffle(apps);
	}

	/**
	 * An unknown package makes getPackageInfo throw NameNotFoundException, which is logged, and
	 * false is returned.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		boolean installed = false;

		try {
			PackageManager pm = context.getPackageManager();
			if (pm.getPackageInfo(pkgName, 0) != null)
				installed = true;
			else
				installed = false;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}
	
	/**
	 * Writes nothing for a null or empty list.
	 */
	public static void saveAppsToJson(Vector apps) {
		if (apps == null || apps.size() == 0) {
			Log.e("``", "===========> saveJsonFile");
			return;
		}
		
        JSONObject json = new JSONObject();
        JSONArray appArray = new JSONArray();
        for (int i = 0; i < apps.size(); i++) {
            JSONObject newAppinfo = new JSONObject();
            // A failing put is logged and the partly filled object is still appended, so one bad
            // field does not drop the whole app.
            App app = (App) apps.get(i);
            try {
            	newAppinfo.put("name", app.getGameName());
                newAppinfo.put("iconUrl", app.getIconUrl());
                newAppinfo.put("downloadUrl", app.getDownloadUrl());
                newAppinfo.put("packagename", app.getPackageName());
                // The state key holds the app's progress value.
                newAppinfo.put("state", app.getProgress());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appArray.put(newAppinfo);
        }
        try {
			json.put("appArray", appArray);
			if (AppRecommendUtils.moreUrl != null)
				json.put("moreUrl", AppRecommendUtils.moreUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // The file is written only when external storage is mounted; otherwise the call returns
        // without writing.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
        	// The target is recommed/json.db under external storage; missing parent folders are
        	// created and any existing file is overwritten.
        	File file = new File(android.os.Environment.getExternalStorageDirectory().toString()
                    + File.separator + "recommed" + File.separator + "json.db");
            if(!file.getParentFile().exists()) {
            	file.getParentFile().mkdirs();
            }
            PrintStream printStream = null;
            try {
				printStream = new PrintStream(new FileOutputStream(file));
				printStream.print(json.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally {
				// The stream is closed in finally, and it stays null if opening the file failed.
				if (printStream != null) {
					printStream.close();
				}
			}
		}
    }

}
