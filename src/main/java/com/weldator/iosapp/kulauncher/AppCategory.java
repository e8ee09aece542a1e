package com.weldator.iosapp.kulauncher;

public enum AppCategory
{
	/**
	 * The order matches the category IDs 101 to 106 mapped in CategoryDatabase.
	 */
	COMMON, // 常用应用
	GAME, // 游戏
	SOCIALITY, // 地理社交
	MEDIA, // 影音
	LIFE, // 生活
	TOOL, // 工具
	UNKNOW, // 未知
}
