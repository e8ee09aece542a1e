/*
 * Keeps an in-memory copy of the download and installed tables, read through the content provider
 * and keyed by package name. The single instance loads both tables once, when it is built on the
 * first getInstance call. Afterwards only loadByPackage refreshes a map entry. The remove methods
 * drop map entries without touching the provider. Installed rows whose package fails
 * DownloadConfig.exists are deleted from the provider during the load and are not cached.
 */
package com.weldator.recommend.download.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.weldator.recommend.download.model.DownloadEntry;
import com.weldator.recommend.download.model.DownloadInfo;
import com.weldator.recommend.download.util.DownloadConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 下载信息的缓存
 */
public final class DownloadCache {

	/**
	 * 下载信息单实例
	 */
	private static DownloadCache instance = null;

	/**
	 * 下载表中的下载信息，按包名索引
	 */
	private ConcurrentHashMap infos = new ConcurrentHashMap();

	/**
	 * 已安装表中的应用游戏信息，按包名索引
	 */
	private ConcurrentHashMap tasks = new ConcurrentHashMap();

	/**
	 * 下载信息单实例
	 */
	public final static synchronized DownloadCache getInstance(Context ctx) {
		// The context is used only on the first call; later calls ignore it and return the same
		// instance.
		if (instance == null) {
			instance = new DownloadCache(ctx);
		}
		return instance;
	}

	/**
	 * 构造
	 * 
	 * @param ctx
	 */
	private DownloadCache(Context ctx) {
		loadFromProvider(ctx);
	}

	/**
	 * 从provider加载下载信息和已安装信息，
	 * 包已不存在的已安装记录会被删除
	 * 
	 * @param ctx
	 *            上下文
	 */
	private final void loadFromProvider(Context ctx) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor cursor = cr.query(DownloadContract.contentUri, DownloadContract.projection,
				null, null, null);
		if (cursor != null) {
			// Keys come from the NOT NULL package name column, which matters because
			// ConcurrentHashMap rejects null keys.
			while (cursor.moveToNext()) {
				DownloadInfo entry = DownloadInfo.fromCursor(cursor);
				infos.put(entry.packageName, entry);
			}
			cursor.close();
		}

		cursor = cr.query(InstalledContract.contentUri, InstalledContract.projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DownloadEntry entry = new DownloadEntry();
				// Indexes 0 to 10 follow the order of InstalledContract.projection, so reordering
				// that array changes which column each field receives.
				entry.id = cursor.getInt(0);
				entry.packageName = cursor.getString(1);
				entry.upgradable = cursor.getInt(2);
				entry.newVersionName = cursor.getString(3);
				entry.newVersionCode = cursor.getInt(4);
				entry.newAppSize = cursor.getLong(5);
				entry.publishDate = cursor.getLong(6);
				entry.isSmart = cursor.getInt(7);
				entry.lmd5 = cursor.getString(8);
				entry.tmd5 = cursor.getString(9);
				entry.patchSize = cursor.getLong(10);
				entry.newAppSizeText = DownloadConfig.formatSize(entry.newAppSize);
				entry.publishDateText = DownloadConfig.formatDate(entry.publishDate);
				entry.patchSizeText = DownloadConfig.formatSize(entry.patchSize);
				entry.info = DownloadConfig.loadInfo(ctx, entry.packageName);
				// Only packages that pass the existence check are cached; any other package has
				// its installed row deleted, so each load also prunes the table.
				if (DownloadConfig.exists(ctx, entry.packageName)) {
					tasks.put(entry.packageName, entry);
				} else {
					cr.delete(InstalledContract.contentUri, "it_package_name=?", 
							new String[] {entry.packageName});
				}
			}
			cursor.close();
		}
	}

	/**
	 * 加载指定包名的下载信息
	 * 
	 * @param packageName
	 *            包名
	 * @return 下载信息
	 */
	public final DownloadInfo loadByPackage(Context ctx, String packageName) {
		DownloadInfo entry = null;
		ContentResolver cr = ctx.getContentResolver();
		Cursor cursor = cr.query(DownloadContract.contentUri, DownloadContract.projection,
				"dl_package_name=?", new String[] { packageName },
				null);
		if (cursor != null) {
			// The unique index on dl_package_name allows at most one matching row, so only the
			// first row is read.
			if (cursor.moveToNext()) {
				entry = DownloadInfo.fromCursor(cursor);
			}
			cursor.close();
		}

		// A miss returns null and leaves any entry already cached for that package in place.
		if (entry != null) {
			infos.put(packageName, entry);
		}

		return entry;
	}

	/**
	 * 从缓存中移除下载信息
	 * 
	 * @param packageName
	 * @return
	 */
	public final DownloadInfo removeInfo(String packageName) {
		// Removes from memory only; the provider row stays, and null is returned when nothing was
		// cached for the package.
		return (DownloadInfo) infos.remove(packageName);
	}

	/**
	 * 从缓存中移除已安装应用游戏信息
	 * 
	 * @param packageName
	 * @return
	 */
	public final DownloadEntry removeTask(String packageName) {
		return (DownloadEntry) tasks.remove(packageName);
	}
}
