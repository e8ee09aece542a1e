/*
 * Sends numeric analytics events to Umeng through a static context, which callers must set before
 * the first logEvent call.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class AnalyticsKeys {
    public static Context context;

    public static void logEvent(String key, int value) {
        MobclickAgent.onEventValue(context, key, null, value);
    }
}
