/*
 * Declares the gamelist content URI and its projection; cursor reads by index follow the order
 * _id, gl_package_name.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 游戏列表数据库收集装载对象
 * 
 */
public final class GameListContract implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/gamelist");

	public static final String[] projection = new String[] { 
		_ID, // 0
		"gl_package_name" // 1
	};

}
