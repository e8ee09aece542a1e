/*
 * Shared settings constants and lookups: event name strings and two boolean switches read from the
 * default preferences through PreferenceHelper.
 */
package com.weldator.iosapp.lockscreen.settings;

import android.content.Context;

public final class LockscreenSettings {
	public static String TAG = "Lockscreen";
	
	//Umeng
	public static String PASSWORD_ON_EVENT = "UMENG_EVENT_PASSWORD_ON";
	/**
	 * Plain event name strings; nothing in this class sends them.
	 */
	public static String PASSWORD_OFF_EVENT = "UMENG_EVENT_PASSWORD_OFF";
	public static String NOTIFICATION_ON_EVENT = "UMENG_EVENT_NOTIFICATION_ON";
	public static String NOTIFICATION_OFF_EVENT = "UMENG_EVENT_NOTIFICATION_OFF";
	public static String TOUCH_TO_LOCK_ON_EVENT = "UMENG_EVENT_TOUCH_TO_LOCK_ON";
	public static String TOUCH_TO_LOCK_OFF_EVENT = "UMENG_EVENT_TOUCH_TO_LOCK_OFF";
	public static String SHAKE_TO_LOCK_ON_EVENT = "UMENG_EVENT_SHAKE_TO_LOCK_ON";
	public static String SHAKE_TO_LOCK_OFF_EVENT = "UMENG_EVENT_SHAKE_TO_LOCK_OFF";
	public static String SET_WALL_PAPER_EVENT = "UMENG_EVENT_SET_WALL_PAPER";
	public static String MUSIC_ON_EVENT = "UMENG_EVENT_MUSIC_ON";
	public static String MUSIC_OFF_EVENT = "UMENG_EVENT_MUSIC_OFF";

	
    /**
     * The default is true only when the context's package equals the literal package name and
     * false otherwise; a stored value under the key always wins.
     */
    public static boolean isLockscreenEnabled(Context paramContext) {
        String packageName = paramContext.getPackageName();
        boolean value = true;
        if (!(packageName.equals("com.weldator.iosapp.lockscreen"))) {
            value = false;
        }
        return PreferenceHelper.getBoolean(paramContext.getApplicationContext(),
                "key_kulockscreen_enable", value);
    }
	
    /**
     * Off unless the key has been stored as true; the given context is passed on as is.
     */
    public static boolean isMusicEnabled(Context paramContext) {
        return PreferenceHelper.getBoolean(paramContext, "key_music_enable", false);
    }
}
