/*
 * Reports a network as available whenever DownloadConfig finds a connected active network.
 */
package com.weldator.recommend.download.util;

import android.content.Context;

public final class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return DownloadConfig.getNetworkType(context) != -1;
	}
}
