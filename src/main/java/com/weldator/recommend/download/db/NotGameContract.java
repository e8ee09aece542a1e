/*
 * Declares the notgame content URI and its projection; cursor reads by index follow the order _id,
 * ng_package_name.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 非游戏列表数据库收集装载对象
 * 
 */
public final class NotGameContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/notgame");

	public static final String[] projection = { 
		_ID, // 0
		"ng_package_name", // 1
	};

}
