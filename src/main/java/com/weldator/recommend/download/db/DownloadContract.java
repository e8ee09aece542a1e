package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载信息数据库收集装载对象
 * 
 */
public final class DownloadContract implements BaseColumns {
	
	/**
	 * 信息收集URI
	 */
	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/download");

	/**
	 * 信息收集列
	 */
	public static final String[] projection = new String[] { 
		_ID, // 0
		"dl_package_name", // 1
		"dl_game_name", // 2
		"dl_version_code",// 3
		"dl_type", // 4
		"dl_icon_addr", // 5
		"dl_lca_file_name", // 6
		"dl_apk_file_name", // 7
		"dl_file_size", // 8
		"dl_url", // 9
		"dl_md5", // 10
		"dl_status", // 11
		"dl_offset", // 12
		"dl_percentage", // 13
		"dl_is_smart", // 14
		"dl_start_time" // 15
	};

	/**
	 * 主键ID集合
	 */
	public static final String[] idProjection = new String[] { 
		_ID // 0
	};
}
