package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 已安装应用游戏列表数据库收集装载对象
 * 
 */
public final class InstalledContract implements BaseColumns {
	
	/**
	 * 信息收集URI
	 */
	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/installed"
			);

	/**
	 * 信息收集列
	 */
	public static final String[] projection = new String[] {
		_ID, // 0
		"it_package_name", // 1
		"it_upgradable", // 2
		"it_new_version_name", // 3
		"it_new_version_code", // 4
		"it_new_app_size", // 5
		"it_publish_date", // 6
		"it_is_smart", // 7
		"it_lmd5", // 8
		"it_tmd5", // 9
		"it_patch_size" // 10
	};

	/**
	 * 包名收集列
	 */
	public static final String[] packageProjection = new String[] {
		_ID, // 0
		"it_package_name", // 1
	};

	/**
	 * 主键ID集合
	 */
	public static final String[] idProjection = new String[] { 
		_ID // 0
	};
}
