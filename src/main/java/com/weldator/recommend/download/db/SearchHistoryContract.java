/*
 * Declares the searchhistory content URI and its projection; cursor reads by index follow the
 * order _id, sh_keyword, sh_add_time.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 搜索历史数据库收集装载对象
 * 
 */
public final class SearchHistoryContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/searchhistory");

	public static final String[] projection = { 
		_ID, // 0
		"sh_keyword", // 1
		"sh_add_time", // 2
	};

}
