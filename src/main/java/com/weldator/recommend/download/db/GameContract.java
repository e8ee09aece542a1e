package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 游戏数据库收集装载对象
 * 
 */
public final class GameContract implements BaseColumns {
	
	/**
	 * 信息收集URI
	 */
	public static final Uri contentUri = Uri.parse("content://"
			+ "com.weldator.recommend.download.db" + "/game");

	/**
	 * 信息收集列
	 */
	public static final String[] projection = new String[] { 
		"gm_app_type_code", // 0
		"gm_package_name", // 1
		"gm_game_name", // 2
		"gm_version_name",// 3
		"gm_version_code", // 4
		"gm_rating", // 5
		"gm_supported_language", // 6
		"gm_excellent", // 7
		"gm_offical", // 8
		"gm_chinesize", // 9
		"gm_no_add",// 10
		"gm_description", // 11
		"gm_short_desc", // 12
		"gm_first_publish", // 13
		"gm_version_code_num", // 14
		"gm_developer_id", // 15
		"gm_developer_name",// 16
		"gm_author_pro_num", // 17
		"gm_icon_addr", // 18
		"gm_publish_date", // 19
		"gm_definition", // 20
		"gm_download_count", // 21
		"gm_comments_num", // 22
		"gm_language", // 23
		"gm_lca_id", // 24
		"gm_size", // 25
		"gm_price", // 26
		"gm_discount", // 27
		"gm_hot", // 28
		"gm_snap_list", // 29
		"gm_full_snap_list", // 30
		"gm_real_down_count", // 31
		"gm_overflow_rice", // 32
		"gm_sms_support", // 33
		"gm_is_pay", // 34
		"gm_brief_commnets", // 35
		"gm_one_Star", // 36
		"gm_two_stars", // 37
		"gm_three_stars", // 38
		"gm_four_stars", // 39
		"gm_five_stars", // 40
		"gm_recommend", // 41
		"gm_favorite", // 42
		"gm_check_time" // 43
	};
}
