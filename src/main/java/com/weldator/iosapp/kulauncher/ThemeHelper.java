package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;

public final class ThemeHelper {

    /**
     * get the preference value in preference collection.
     * 
     * @param context
     * @param key the preference key
     * @return preference value
     */
    public static String getPreference(Context context,String key) {
        // A missing key gives an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key,"");
    }

    /**
     * set the preference value to preference collection.
     * 
     * @param ctx
     * @param key
     * @param value
     */
    public static void putPreference(Context ctx,String key,String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putString(key,value).commit();
    }

    /**
     * set the has new version flag value to preference collection.
     * 
     * @param pre
     * @param value
     */
    public static void setHasUpdate(SharedPreferences pre,boolean value) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("conf_has_update",value);
        editor.commit();

    }

    /**
     * get the has new version flag value in preference collection.
     * 
     * @param context
     * @return has new version flag value 
     */
    public static boolean hasUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "conf_has_update", false);
    }

    /**
     * get the applying package name in preference collection.
     * 
     * @param context
     * @return the applying package name
     */
    public static String getApplyingPackage(Context context) {
        // On first use, this falls back to the app's own package and saves that choice.
        String packageName = getPreference(context,"applying_now");
        if (StringUtils.isEmpty(packageName))
        {
            packageName = context.getPackageName();
            putPreference(context,"applying_now",packageName);
        }
        return packageName;
    }
}
