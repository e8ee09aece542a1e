/*
 * Declares the notexist content URI and its projection; cursor reads by index follow the order
 * _id, ne_package_name, ne_version_code.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 不存在应用游戏数据库收集装载对象
 * 
 */
public final class NotExistContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/notexist");

	public static final String[] projection = { 
		_ID, // 0
		"ne_package_name", // 1
		"ne_version_code", // 2
	};

}
