/*
 * Logs at info level under the caller's tag, prefixing each message with "TRACE=".
 */
package com.weldator.iosapp.lockscreen.utils;

import android.util.Log;

public final class LogHelper {

	public static void logInfo(String tag, String paramString) {
		Log.i(tag, "TRACE=" + paramString);
	}
}
