/*
 * Runs one package download per thread: run registers with the manager and always unregisters
 * afterwards. download reads the file names from tb_download and resumes the partial file with a
 * Range request. It appends to that file while writing progress to the table and broadcasting it,
 * then renames the file and starts the installer. Each outcome reaches the manager as a bundle
 * holding the package name and a message type number, and cancel only sets a flag that the copy
 * loop checks before each write.
 */
package com.weldator.recommend.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.db.DownloadContract;
import com.weldator.recommend.download.util.DownloadConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one package's file into the download folder as its .lca file, from the offset already
 * there, and renames it to its .apk when complete; keeps tb_download, the notifications and the
 * launcher's progress ring up to date and then opens the package installer on the file.
 */
final class DownloadThread extends Thread {
	private final Context context;
	private final DownloadManager manager;
	private final String packageName;
	private final String url;
	private volatile boolean cancelled = false;
	/**
	 * Each message copies this bundle, so the fields put here (package, game name and any
	 * exception code) go into every message that follows.
	 */
	private final Bundle bundle = new Bundle();

	DownloadThread(Context context, DownloadManager manager, String packageName, int downloadType,
			String url, String iconUrl, long startTime) {
		this.context = context;
		this.manager = manager;
		this.packageName = packageName;
		this.url = url;
		bundle.putString("key_package_name", packageName);
	}

	// Waits for a progress report under way, so that none follows the pause reply.
	public final synchronized void cancel() {
		cancelled = true;
	}

	private void post(int type) {
		Bundle message = new Bundle(bundle);
		message.putInt("key_message_type", type);
		manager.notifyStatus(message);
	}

	private void update(ContentValues values) {
		// Writes the row, then reloads it into DownloadCache so that readers of the cache see the
		// new values.
		context.getContentResolver().update(DownloadContract.contentUri, values, "dl_package_name=?", new String[] { packageName });
		DownloadCache.getInstance(context).loadByPackage(context, packageName);
	}

	private synchronized void progress(long offset, long size, int percentage) {
		if (cancelled)
			return;
		ContentValues values = new ContentValues();
		values.put("dl_offset", offset);
		values.put("dl_file_size", size);
		values.put("dl_percentage", percentage);
		update(values);
		Bundle message = new Bundle(bundle);
		message.putInt("key_message_type", 156);
		message.putInt("key_percentage", percentage);
		manager.notifyStatus(message);
		Intent intent = new Intent("com.weldator.iosapp.recommend_download_progress");
		intent.putExtra("packagename", packageName);
		intent.putExtra("percentage", percentage);
		context.sendBroadcast(intent);
	}

	private void stop(int status, int type, int exception) {
		ContentValues values = new ContentValues();
		values.put("dl_status", status);
		update(values);
		if (exception >= 0)
			bundle.putInt("key_exception", exception);
		post(type);
	}

	@Override
	public final void run() {
		manager.addCallback(packageName, this);
		try {
			download();
		} finally {
			// Cleanup runs in finally, so even a runtime exception inside download frees the
			// package for a new download.
			manager.removeCallback(packageName, getId());
			manager.removeActiveFuture(packageName);
			manager.removeDownloading(packageName);
		}
	}

	private void download() {
		String lcaName = null;
		String apkName = null;
		Cursor cursor = context.getContentResolver().query(DownloadContract.contentUri, DownloadContract.projection,
				"dl_package_name=?", new String[] { packageName }, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// Columns 2, 6 and 7 hold the game name and the .lca and .apk file names, in
				// DownloadContract.projection order.
				bundle.putString("key_game_name", cursor.getString(2));
				lcaName = cursor.getString(6);
				apkName = cursor.getString(7);
			}
			cursor.close();
		}
		if (url == null || lcaName == null) {
			stop(3, 152, -1);
			return;
		}
		File dir = DownloadConfig.getDownloadDir(context);
		dir.mkdirs();
		File lca = new File(dir, lcaName);
		// An existing partial file sets the resume point: 4000 bytes on disk make the request ask
		// for bytes=4000-.
		long offset = lca.exists() ? lca.length() : 0;
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (offset > 0)
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
			int code = connection.getResponseCode();
			// A 200 means the server ignored the range and sends the whole file, so the offset
			// resets and the file is rewritten; any code other than 200 or 206 fails the download.
			if (code == HttpURLConnection.HTTP_OK)
				offset = 0;
			else if (code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code);
			// Content length counts only the bytes still to come: 4000 kept plus 6000 sent gives a
			// size of 10000.
			long size = offset + connection.getContentLength();
			if (dir.getUsableSpace() < size - offset) {
				stop(2, 167, -1);
				return;
			}
			in = connection.getInputStream();
			try {
				out = new FileOutputStream(lca, offset > 0);
			} catch (IOException e) {
				stop(2, 158, 0);
				return;
			}
			byte[] buffer = new byte[8192];
			// Starting percentage of a resumed download, e.g. 4000 of 10000 gives 40; an unknown
			// size stays at 0.
			int percentage = size > 0 ? (int) (offset * 100 / size) : 0;
			for (int n; (n = in.read(buffer)) > 0; ) {
				// On cancel the current offset is saved so the next run resumes there, and then
				// status 2 and message 158 are reported.
				if (cancelled) {
					ContentValues values = new ContentValues();
					values.put("dl_offset", offset);
					values.put("dl_percentage", percentage);
					update(values);
					stop(2, 158, -1);
					return;
				}
				out.write(buffer, 0, n);
				offset += n;
				int now = size > 0 ? (int) (offset * 100 / size) : 0;
				// Progress is reported only when the whole percentage changes, so at most about a
				// hundred times; 100 is held back until the file has been renamed.
				if (now != percentage && now < 100)
					progress(offset, size, percentage = now);
			}
			out.close();
			out = null;
			File apk = new File(dir, apkName);
			apk.delete();
			lca.renameTo(apk);
			ContentValues values = new ContentValues();
			values.put("dl_status", 4);
			update(values);
			progress(offset, offset, 100);
			post(157);
			install(apk);
		} catch (IOException e) {
			stop(3, 159, -1);
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			if (connection != null)
				connection.disconnect();
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// A failed activity start, e.g. when no installer activity exists, is reported as
			// message 164 instead of being thrown.
			context.startActivity(intent);
		} catch (RuntimeException e) {
			post(164);
		}
	}
}
