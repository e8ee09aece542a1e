/*
 * Plain copy of one download row, filled by fromCursor by column position.
 */
package com.weldator.recommend.download.model;

import android.database.Cursor;

/**
 * One row of tb_download, read in the column order of DownloadContract.projection.
 */
public final class DownloadInfo {
	public int id;
	public String packageName;
	public String gameName;
	public int versionCode;
	public int type;
	public String iconAddr;
	public String lcaFileName;
	public String apkFileName;
	public long fileSize;
	public String url;
	public String md5;
	public int status;
	public long offset;
	public int percentage;
	public int isSmart;
	public long startTime;

	/**
	 * Reads by position, not by name, so the cursor must come from a query that uses
	 * DownloadContract.projection; reordering that projection shifts every field. Nothing is
	 * checked, and the cursor is neither moved nor closed here.
	 */
	public static DownloadInfo fromCursor(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		info.id = cursor.getInt(0);
		info.packageName = cursor.getString(1);
		info.gameName = cursor.getString(2);
		info.versionCode = cursor.getInt(3);
		info.type = cursor.getInt(4);
		info.iconAddr = cursor.getString(5);
		info.lcaFileName = cursor.getString(6);
		info.apkFileName = cursor.getString(7);
		info.fileSize = cursor.getLong(8);
		info.url = cursor.getString(9);
		info.md5 = cursor.getString(10);
		info.status = cursor.getInt(11);
		info.offset = cursor.getLong(12);
		info.percentage = cursor.getInt(13);
		info.isSmart = cursor.getInt(14);
		info.startTime = cursor.getLong(15);
		return info;
	}
}
