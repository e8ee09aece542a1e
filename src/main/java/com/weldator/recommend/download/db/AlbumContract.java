package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 专辑详情缓存数据库收集装载对象
 * 
 */
public final class AlbumContract implements BaseColumns {
	
	/**
	 * All contract URIs share the authority com.weldator.recommend.download.db. Only the path picks
	 * the table.
	 */
	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/album");

	/**
	 * Array positions are the cursor column indexes. Keep the trailing numbers in step with them.
	 */
	public static final String[] projection = new String[] { 
		_ID, // 0
		"ab_album_uuid", // 1
		"ab_album_detail", // 2
		"ab_check_time", // 3
	};

}
