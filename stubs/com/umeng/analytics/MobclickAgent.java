// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): records nothing and
// sends nothing anywhere; events are only written to the debug log when debug mode is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static boolean debug;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, (String) null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		if (debug) Log.d("MobclickAgent", eventId + (label == null ? "" : " " + label));
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		if (debug) Log.d("MobclickAgent", eventId + " " + values);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
		if (debug) Log.d("MobclickAgent", eventId + " " + values + " " + value);
	}
}
