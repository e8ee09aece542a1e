/*
 * Static wrappers over the default SharedPreferences of whatever context is passed. Writes use
 * commit, which writes to storage before returning; reads return fixed defaults for missing keys.
 */
package com.weldator.iosapp.lockscreen.settings;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceHelper {

	/**
	 * A missing key yields "", which callers such as getDefaultHomeIntent treat as unset.
	 */
	public static String getString(Context paramContext, String paramString) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext)
				.getString(paramString, "");
	}
	
    public static void putInt(Context paramContext, String paramString, int paramInt) {
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt(paramString, paramInt).commit();
    }
    
    public static void putBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean(paramString, paramBoolean).commit();
    }
	
    public static int getInt(Context paramContext, String paramString) {
        // A missing key yields 255, not 0.
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt(paramString, 255);
    }

    public static boolean getBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(paramString, paramBoolean);
    }	
}
