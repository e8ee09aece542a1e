/*
 * Content URIs for the tables that record deleted and installed package names, each with the
 * packagename and packagedate columns that RecommendManager uses.
 */
package com.weldator.recommend;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecommendContract implements BaseColumns {
	public static final Uri deletedUri;
	public static final Uri installedUri;
	public static String defaultSelection;

	static {
		deletedUri = Uri.parse("content://com.weldator.recommend.items.db/deleted");
		installedUri = Uri.parse("content://com.weldator.recommend.items.db/installed");
		defaultSelection = "";
	}
}
