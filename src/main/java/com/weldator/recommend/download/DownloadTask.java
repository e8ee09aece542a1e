/*
 * Thread started by DownloadManager.startDownload that prepares one package's download and hands
 * it to the executor. run registers this task as the package's only listener, marks the package
 * downloading, makes sure a download row exists and fills in its URL and file names. It then
 * submits a DownloadThread and broadcasts the current status. cancel may come from another thread
 * at any time. run checks the flag before and after filling the row, and if it is set, marks the
 * row with status 2 and sends message type 158 instead of submitting.
 */
package com.weldator.recommend.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.weldator.recommend.download.util.DownloadConfig;
import com.weldator.recommend.download.util.FileNameHelper;
import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.db.DownloadContract;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

final class DownloadTask extends Thread {
	/**
	 * Both fields receive the DownloadManager passed by startDownload, and run uses them
	 * interchangeably.
	 */
	private final DownloadManager manager;
	final DownloadManager downloadManager;
	private String lcaFileName;
	private String apkFileName;
	private final DownloadCache packageDb;
	private final String packageName;
	public final String gameName;
	private final int versionCode;
	private final int isSmart;
	private String iconAddr;
	private String downloadUrl;
	private String md5;
	private long fileSize;
	private final Context context;
	/**
	 * Volatile so that a cancel called from another thread is seen by run without locking.
	 */
	private volatile boolean cancelled;
	private final Bundle progressBundle;
	private String url;
	private String iconUrl;
	private long startTime;
	private int downloadType;

	public DownloadTask(DownloadManager downloadManager, Context context,
			DownloadManager manager, String packageName,
			String gameName, String url, String iconUrl, long startTime, int versionCode) {

		this.cancelled = false;
		this.url = null;
		this.iconUrl = null;
		this.startTime = -1L;
		this.downloadManager = downloadManager;
		this.context = context;
		this.manager = manager;
		this.packageDb = DownloadCache.getInstance(context);
		this.packageName = packageName;
		this.gameName = gameName;
		this.versionCode = versionCode;
		// isSmart is always 0 and downloadType always 2, so every row this task writes carries
		// those values.
		this.isSmart = 0;
		this.progressBundle = new Bundle();
		this.progressBundle.putString("key_package_name", packageName);
		this.progressBundle.putString("key_game_name", gameName);
		this.url = url;
		this.iconUrl = iconUrl;
		this.startTime = startTime;
		this.downloadType = 2;
	}

	public final void cancel() {
		this.cancelled = true;
	}

	@Override
	public final void run() {

		boolean doLoadIcon = false;
		boolean doSetDbStatus = false;

		// If another task is registered for this package, run ends at once without touching the
		// row or the maps.
		if (manager.addTaskListener(packageName, this)) {
			downloadManager.downloadingPackages.put(packageName, packageName);

			ContentResolver resolver = context.getContentResolver();
			long nowTime = DownloadConfig.getCurrentTime();

			Cursor cursor = resolver.query(DownloadContract.contentUri,
					DownloadContract.projection, "dl_package_name=?",
					new String[] { packageName }, null);

			int count = 0;
			// The row count picks the path. An existing row keeps its stored file names and is
			// only submitted again, while a missing row is inserted here and filled in below.
			count = cursor.getCount();

			if (count > 0) {

				if (cursor.moveToNext()) {
					lcaFileName = cursor.getString(6);
					apkFileName = cursor.getString(7);
					cursor.getLong(8);
					cursor.getLong(12);
					cursor.getInt(13);
				}

				cursor.close();

			} else {
				// no row yet: create one and fill in the download details
				cursor.close();
				doLoadIcon = true;
				doSetDbStatus = true;
			}

			if (doSetDbStatus) {

				// Inserts the row with offset and percentage 0 and the current time. The cache
				// then reloads the package, so DownloadCache matches the provider before observers
				// get message 154.
				ContentValues values = new ContentValues();
				values.put("dl_package_name", packageName);
				values.put("dl_game_name", gameName);
				values.put("dl_version_code", versionCode);
				values.put("dl_type", downloadType);
				values.put("dl_status", 1);
				values.put("dl_offset", 0L);
				values.put("dl_percentage", 0);
				values.put("dl_is_smart", isSmart);
				values.put("dl_start_time", nowTime);
				resolver.insert(DownloadContract.contentUri, values);

				packageDb.loadByPackage(context, packageName);

				progressBundle.putInt("key_message_type", 154);
				manager.notifyStatus(progressBundle);
			}

			// First cancel check: a cancel between registration and this point leaves the row at
			// status 2 and removes both map entries.
			if (cancelled) {

				downloadManager.taskListeners.remove(packageName);

				ContentValues values = new ContentValues();
				values.put("dl_status", 2);

				resolver.update(DownloadContract.contentUri, values,
						"dl_package_name=?",
						new String[] { packageName });

				packageDb.loadByPackage(context, packageName);

				progressBundle.putInt("key_message_type", 158);
				manager.notifyStatus(progressBundle);

				downloadManager.downloadingPackages.remove(packageName);

			} else {

				if (doLoadIcon) {
					// With base name b from FileNameHelper, the file names become b.lca and b.apk,
					// and md5 holds b. With a null url these fields stay null and null is written
					// below.
					if (url != null) {
						iconAddr = this.iconUrl;
						downloadUrl = this.url;
						this.fileSize = 0L;
						String baseName = FileNameHelper.baseName(packageName);
						this.md5 = baseName;
						this.lcaFileName = baseName + ".lca";
						this.apkFileName = baseName + ".apk";
					}

					ContentValues values = new ContentValues();
					values.put("dl_icon_addr", iconAddr);
					values.put("dl_lca_file_name", lcaFileName);
					values.put("dl_apk_file_name", apkFileName);
					values.put("dl_file_size", this.fileSize);
					values.put("dl_status", 1);
					values.put("dl_url", this.downloadUrl);
					values.put("dl_md5", this.md5);
					values.put("dl_type", this.downloadType);

					resolver.update(DownloadContract.contentUri, values,
							"dl_package_name=?",
							new String[] { packageName });

					packageDb.loadByPackage(context, packageName);

					progressBundle.putInt("key_message_type", 155);
					progressBundle.putInt("key_percentage", 0);
					manager.notifyStatus(progressBundle);
				}

				// The listener entry goes away before the second check. From here on,
				// pauseDownload can no longer reach this task, so only a cancel that lands before
				// the next check is caught.
				downloadManager.taskListeners.remove(packageName);

				if (cancelled) {

					ContentValues values = new ContentValues();
					values.put("dl_status", 2);

					resolver.update(DownloadContract.contentUri, values,
							"dl_package_name=?",
							new String[] { packageName });

					packageDb.loadByPackage(context, packageName);

					progressBundle.putInt("key_message_type", 158);
					manager.notifyStatus(progressBundle);

					downloadManager.downloadingPackages.remove(packageName);

				} else {
					DownloadThread callback = new DownloadThread(context,
							manager,
							packageName,
							downloadType,
							url,
							iconUrl,
							startTime);

					// When the executor is shut down, nothing is submitted and no status broadcast
					// is sent.
					if (!downloadManager.executor.isShutdown()) {

						try {
							Future future = downloadManager.executor
									.submit(callback);
							// The future is stored before queryStatus, so pause and delete can
							// cancel it. queryStatus then reports status[0] as 0, because the
							// package is in downloadingPackages, plus the row's percentage when
							// the version matches.
							downloadManager.activeFutures.put(packageName, future);
							int[] status = manager.queryStatus(packageName, versionCode);
							Intent intent = new Intent();
							intent.setAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
							intent.putExtra("packagename", packageName);
							intent.putExtra("downloadingstatus", status[0]);
							intent.putExtra("percentage", status[1]);
							Log.d("PERCENTAGE", "AddresstTask STATUS_QUERY_RETURN = percentage " + status[1]);
							context.sendBroadcast(intent);

						} catch (RejectedExecutionException ex) {
							// A rejected submission only clears the downloading entry, and the row
							// keeps status 1.
							downloadManager.downloadingPackages.remove(packageName);
						}
					}
				}
			}
		}

		return;
	}
}
