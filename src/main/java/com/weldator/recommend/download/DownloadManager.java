/*
 * Coordinates package downloads as a process-wide singleton. startDownload starts a DownloadTask
 * thread, which registers itself, records the package in the download table and submits a
 * DownloadThread to the shared executor. Per-package state lives in concurrent maps keyed by
 * package name: pending tasks, running threads, executor futures, and the downloading and paused
 * sets that queryStatus reads. Pause, delete and cancelAll undo that state in the same order:
 * tasks, then threads or futures, then the maps, provider rows and files. Status changes reach
 * Observable observers as Bundles and other components as broadcasts.
 */
package com.weldator.recommend.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.weldator.recommend.RecommendManager2;
import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.download.model.DownloadInfo;
import com.weldator.recommend.download.util.DownloadConfig;
import com.weldator.recommend.download.util.NetworkUtils;
import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.db.DownloadContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DownloadManager extends Observable {
	/**
	 * Built once by getInstance and kept, along with the first Context passed in, for the rest of
	 * the process.
	 */
	private static DownloadManager instance = null;
	private final Context context;
	final ExecutorService executor;
	/**
	 * activeFutures holds the executor Future of each submitted DownloadThread. taskListeners and
	 * callbacks hold lists that addTaskListener and addCallback keep to at most one DownloadTask
	 * and one DownloadThread per package.
	 */
	final ConcurrentHashMap activeFutures;
	final ConcurrentHashMap taskListeners;
	private final ConcurrentHashMap callbacks;
	/**
	 * Both of these maps are used as sets, mapping each package name to itself. startDownload
	 * takes a name out of pausedPackages, and pauseDownload moves it from downloadingPackages to
	 * pausedPackages.
	 */
	final ConcurrentHashMap downloadingPackages;
	private final ConcurrentHashMap pausedPackages;
	private SharedPreferences preferences;

	private DownloadManager(Context context) {

		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Pool size is the stored key_max_download plus one, so with no preference set it is 2,
		// and two DownloadThreads run at once while later ones queue. The size is fixed when the
		// instance is built.
		executor = Executors.newFixedThreadPool(
				preferences.getInt("key_max_download", 1) + 1);
		activeFutures = new ConcurrentHashMap();
		taskListeners = new ConcurrentHashMap();
		callbacks = new ConcurrentHashMap();
		downloadingPackages = new ConcurrentHashMap();
		pausedPackages = new ConcurrentHashMap();
	}
	
	/**
	 * Synchronized so that two first callers cannot each build an instance.
	 */
	public static final synchronized DownloadManager getInstance(Context context) {

		if (instance == null) {
			instance = new DownloadManager(context);
		}

		return instance;
	}

	// resolves a resource id by its name
	private int getInstalledVersion(String packageName) {

		ResourceUtils.init(context.getApplicationContext());
		return ResourceUtils.getVersionCode(packageName);
	}

	public final void cancelAll() {

		// DownloadTask.cancel only sets a volatile flag that its run method checks, so a task
		// already past its last check still submits its thread.
		if (taskListeners != null) {

			Iterator iterator = taskListeners.entrySet().iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();
				ArrayList list = (ArrayList) entry.getValue();

				for (Object object : list) {
					((DownloadTask) object).cancel();
				}
			}

			taskListeners.clear();
		}

		if (callbacks != null) {

			Iterator iterator = callbacks.entrySet().iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();
				ArrayList list = (ArrayList) entry.getValue();

				for (Object object : list) {
					((DownloadThread) object).cancel();
				}
			}

			callbacks.clear();
		}

		// For each tracked future, the future is interrupted. If the package has a download row,
		// its dl_status becomes 2, the cache reloads it and observers get message type 158, the
		// same steps DownloadTask takes on cancel.
		Set entrySet = activeFutures.entrySet();

		for (Object object : entrySet) {

			Map.Entry entry = (Map.Entry) object;

			String packageName = (String) entry.getKey();
			Future future = (Future) entry.getValue();
			future.cancel(true);

			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(DownloadContract.contentUri,
					DownloadContract.projection, "dl_package_name=?",
					new String[] { packageName }, null);

			int count = 0;

			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}

			if (count > 0) {
				ContentValues values = new ContentValues();
				values.put("dl_status", Integer.valueOf(2));
				resolver.update(DownloadContract.contentUri, values,
						"dl_package_name=?", new String[] { packageName });

				DownloadCache db = DownloadCache.getInstance(context);
				db.loadByPackage(context, packageName);

				Bundle args = new Bundle();
				args.putString("key_package_name", packageName);
				args.putInt("key_message_type", 158);
				notifyStatus(args);
			}
		}

		// Both maps are cleared only after the loop. pausedPackages is left unchanged, so
		// cancelled packages are not marked paused here.
		activeFutures.clear();
		downloadingPackages.clear();
	}

	public final void notifyStatus(Bundle args) {

		// notifyObservers does nothing unless setChanged was called first. Each observer receives
		// the Bundle as the argument.
		setChanged();
		notifyObservers(args);
	}

	public final void pauseDownload(String packageName) {

		if (taskListeners != null) {
			if (taskListeners.containsKey(packageName)) {
				ArrayList list = (ArrayList) taskListeners.get(packageName);

				for (Object object : list) {
					((DownloadTask) object).cancel();
				}

				taskListeners.remove(packageName);
			}
		}

		// A registered DownloadThread is cancelled through its callback entry. Only when none is
		// registered is the Future cancelled, and only if it has not finished.
		if (callbacks != null && callbacks.containsKey(packageName)) {

			ArrayList list = (ArrayList) callbacks.get(packageName);

			for (Object object : list) {
				((DownloadThread) object).cancel();
			}

			callbacks.remove(packageName);

		} else if (activeFutures.containsKey(packageName)) {

			Future future = (Future) activeFutures.get(packageName);

			if (!future.isDone()) {
				future.cancel(true);
				activeFutures.remove(packageName);
			}
		}

		downloadingPackages.remove(packageName);

		if (!pausedPackages.containsKey(packageName)) {
			pausedPackages.put(packageName, packageName);
		}

		// This broadcast is sent whether or not anything was running for the package.
		Intent intent = new Intent();
		intent.setAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
		intent.putExtra("packagename", packageName);
		intent.putExtra("pause", "true");
		context.sendBroadcast(intent);
	}

	/**
	 * Drops only the thread whose getId equals id and leaves the list in the map. An empty list
	 * still lets addCallback register a new thread, because it checks the size, not whether the
	 * key exists.
	 */
	public final void removeCallback(String packageName, long id) {

		if (callbacks.containsKey(packageName)) {

			ArrayList list = (ArrayList) callbacks.get(packageName);

			Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				if (((DownloadThread) iterator.next()).getId() == id) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Returns false when a task is already registered for the package, which makes a second
	 * DownloadTask end without doing anything. An empty list left behind counts as free.
	 */
	public final boolean addTaskListener(String packageName, DownloadTask task) {

		if (taskListeners.containsKey(packageName)) {

			ArrayList list = (ArrayList) taskListeners.get(packageName);

			if (list.size() == 0) {
				list.add(task);

			} else {
				return false;
			}

		} else {

			ArrayList list = new ArrayList();
			list.add(task);
			taskListeners.put(packageName, list);
		}

		return true;
	}

	/**
	 * Same one-per-package rule as addTaskListener, applied to DownloadThreads.
	 */
	public final boolean addCallback(String packageName, DownloadThread thread) {

		if (callbacks.containsKey(packageName)) {
			ArrayList list = (ArrayList) callbacks.get(packageName);

			if (list.size() == 0) {
				list.add(thread);

			} else {
				return false;
			}

		} else {

			ArrayList list = new ArrayList();
			list.add(thread);
			callbacks.put(packageName, list);
		}

		return true;
	}

	public final boolean startDownload(String packageName, String gameName,
			String url, String iconUrl, long startTime, int versionCode) {

		// The two network checks run in order. The first one that fails shows a toast and returns
		// false, with the toast text looked up by resource name.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context,
					getInstalledVersion("download_failed_network"),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!RecommendManager2.hasNetwork(context)) {
			Toast.makeText(context,
					getInstalledVersion("network_wlan_only_message"),
					Toast.LENGTH_LONG).show();
			return false;
		}

		// A package already downloading is refused, while a paused one leaves the paused set and
		// starts again. A true result only means a task thread was started, since DownloadTask may
		// still find another task registered.
		if (downloadingPackages.containsKey(packageName)) {
			return false;
		}
		
		if (pausedPackages.containsKey(packageName)) {
			pausedPackages.remove(packageName);
		}

		// The manager is passed twice and fills both the downloadManager and manager fields of
		// DownloadTask.
		DownloadTask task = new DownloadTask(this, context, this, packageName,
				gameName, url, iconUrl, startTime, versionCode);
		task.start();

		return true;
	}

	// status[0]: 0 downloading, 1 paused, -1 none; status[1]: stored percentage
	public final int[] queryStatus(String packageName, int versionCode) {
		Log.d("PERCENTAGE", "DownloadManager packageName = " + packageName);
		int[] status = { -1, -1 };

		// Being in memory as downloading takes precedence over being paused.
		if (downloadingPackages.containsKey(packageName))
			status[0] = 0;
		else if (pausedPackages.containsKey(packageName))
			status[0] = 1;

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(DownloadContract.contentUri,
				DownloadContract.projection, "dl_package_name=?",
				new String[] { packageName }, null);
		int count = 0;
		count = cursor.getCount();

		if (count > 0) {
			int dbVersionCode = 0;
			int dbPercentage = -1;

			if (cursor.moveToNext()) {
				// Columns are read by their position in DownloadContract.projection, and only the
				// first matching row is used.
				dbVersionCode = cursor.getInt(3);
				dbPercentage = cursor.getInt(13);
			}

			// Example: with versionCode 5 and a stored version 5 at 40 percent, a package in
			// neither set returns {1, 40} and is recorded as paused. A stored version 4 leaves
			// status[1] at -1.
			if (dbVersionCode == versionCode) {
				status[1] = dbPercentage;

				if (status[0] == -1) {
					status[0] = 1;
					pausedPackages.put(packageName, packageName);
				}
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return status;
	}

	/**
	 * Cancels the package the same way pauseDownload does, but also clears its paused entry. Then
	 * it removes the download row, the cache entry and both files from the download directory.
	 */
	public final void deletePackage(String packageName) {

		if (taskListeners != null) {
			if (taskListeners.containsKey(packageName)) {

				ArrayList list = (ArrayList) taskListeners.get(packageName);

				for (Object object : list) {
					((DownloadTask) object).cancel();
				}

				taskListeners.remove(packageName);
			}
		}

		if (callbacks != null && callbacks.containsKey(packageName)) {

			ArrayList list = (ArrayList) callbacks.get(packageName);

			for (Object object : list) {
				((DownloadThread) object).cancel();
			}

			callbacks.remove(packageName);

		} else if (activeFutures.containsKey(packageName)) {

			Future future = (Future) activeFutures.get(packageName);

			if (!future.isDone()) {
				future.cancel(true);
				activeFutures.remove(packageName);
			}
		}

		downloadingPackages.remove(packageName);

		if (pausedPackages.containsKey(packageName)) {
			pausedPackages.remove(packageName);
		}

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(DownloadContract.contentUri,
				DownloadContract.projection, "dl_package_name=?",
				new String[] { packageName }, null);
		DownloadInfo info = null;

		if (cursor != null) {

			if (cursor.moveToNext()) {
				info = DownloadInfo.fromCursor(cursor);
			}

			cursor.close();
		}

		// Files are deleted and message type 160 is sent only when a row existed. The broadcast
		// below is sent in every case.
		if (info != null) {
			resolver.delete(DownloadContract.contentUri, "dl_package_name=?",
					new String[] { packageName });

			DownloadCache db = DownloadCache.getInstance(context);
			db.removeInfo(packageName);

			if (info.lcaFileName != null) {
				File f = new File(DownloadConfig.getDownloadDir(context),
						info.lcaFileName);
				if (f.exists()) {
					f.delete();
				}
			}

			if (info.apkFileName != null) {
				File f = new File(DownloadConfig.getDownloadDir(context),
						info.apkFileName);
				if (f.exists()) {
					f.delete();
				}
			}

			Bundle args = new Bundle();
			args.putString("key_package_name", packageName);
			args.putInt("key_message_type", 160);
			notifyStatus(args);
		}

		Intent intent = new Intent();
		intent.setAction("STATUS_DELETE_RETURN");
		intent.putExtra("packagename", packageName);
		intent.putExtra("delete", "true");
		context.sendBroadcast(intent);
	}

	public final boolean hasActiveDownloads() {
		// True while any package is in downloadingPackages, which DownloadTask fills and which
		// pause, delete, cancelAll and a rejected submission empty.
		return downloadingPackages.size() > 0;
	}

	public final void removeActiveFuture(String packageName) {
		if (activeFutures.containsKey(packageName)) {
			activeFutures.remove(packageName);
		}
	}

	public final void removeDownloading(String packageName) {
		if (downloadingPackages.containsKey(packageName)) {
			downloadingPackages.remove(packageName);
		}
	}

	public final String getApkFilePath(String packageName) {

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(DownloadContract.contentUri,
				DownloadContract.projection, "dl_package_name=?",
				new String[] { packageName }, null);
		String apkFileName = null;

		if (cursor != null) {

			if (cursor.moveToNext()) {
				// With no row, apkFileName stays null and string concatenation makes the path end
				// in the text null.
				apkFileName = cursor.getString(7);
			}

			cursor.close();
		}

		return DownloadConfig.getDownloadDir(context) + File.separator + apkFileName;
	}

}
