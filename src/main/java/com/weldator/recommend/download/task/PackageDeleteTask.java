/*
 * Clears one package's download record on a worker thread. It reads the first download row for the
 * package. If the key_delete_apk preference is on (true by default), it deletes the rows, drops
 * the cached entry, removes the APK file and posts a bundle with message type 160 to the download
 * manager. If the preference is off, it sets dl_status to 5 and reloads the cached entry. Nothing
 * happens when no row exists, and every path returns 8.
 */
package com.weldator.recommend.download.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldator.recommend.download.model.DownloadInfo;
import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.util.DownloadConfig;
import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.db.DownloadContract;

import java.io.File;

public final class PackageDeleteTask extends AsyncTask {

	private final Context context;
	private DownloadManager downloadManager;
	private final DownloadCache downloadDao;
	private final SharedPreferences preferences;
	private final String packageName;

	public PackageDeleteTask(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		downloadManager = DownloadManager.getInstance(context);
		downloadDao = DownloadCache.getInstance(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean deleteApk = preferences.getBoolean(
				"key_delete_apk", true);

		DownloadInfo downloadInfo = null;
		Cursor cursor = null;
		ContentResolver contentResolver = context
				.getContentResolver();
		cursor = contentResolver.query(
				DownloadContract.contentUri,
				DownloadContract.projection,
				"dl_package_name=?"
						, new String[] { packageName }, null);

		if (cursor != null) {
			// Only the first matching row is read, and the cursor is closed before any write.
			if (cursor.moveToNext()) {
				downloadInfo = DownloadInfo.fromCursor(cursor);
			}
			cursor.close();

			if (downloadInfo != null) {
				if (deleteApk) {
					
					// Deletes every row for the package, then removes the cached copy so it does
					// not outlive the row.
					contentResolver
							.delete(DownloadContract.contentUri,
									"dl_package_name=?"
									, new String[] { packageName });
					
					downloadDao.removeInfo(packageName);

					if (downloadInfo.apkFileName != null) {
						File file = new File(
								DownloadConfig.getDownloadDir(context),
								downloadInfo.apkFileName);

						// The result of File.delete is ignored, so a file that cannot be removed
						// goes unreported.
						if (file.exists()) {
							file.delete();
						}
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("key_package_name", packageName);
					bundle.putInt("key_message_type", 160);

					downloadManager.notifyStatus(bundle);
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues
							.put("dl_status", 5);
					contentResolver
							.update(DownloadContract.contentUri,
									contentValues,
									"dl_package_name=?"
									, new String[] { packageName });
					// Called after the update, so any read it makes of the row sees dl_status 5.
					downloadDao.loadByPackage(context, packageName);
				}

			}
			
		}
		

		return 8;
	}
}
