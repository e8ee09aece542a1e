/*
 * Wraps the Umeng update agent, with three ways of running it. configureUmeng resets the agent to
 * Wi-Fi-only checks with automatic popup and no listeners. checkUpdate runs at most one check per
 * day, and forceUpdate checks immediately with the caller's listener. The time of the last
 * answered check is kept in default shared preferences under conf_last_update_time, which
 * UpdateResponseListener writes.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public final class UmengUpdateHelper {
    /**
     * Set when a daily check starts; UpdateResponseListener clears it when the result arrives.
     */
    static boolean checking = false;
    
    public static void configureUmeng() {
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        
        UmengUpdateAgent.setUpdateAutoPopup(true);
        
        UmengUpdateAgent.setUpdateListener(null);
        
        UmengUpdateAgent.setUpdateUIStyle(0);
        
        UmengUpdateAgent.setDownloadListener(null);
        
        UmengUpdateAgent.setDialogListener(null);
    }
    
    // checks for an update at most once a day
    public static void checkUpdate(Context context) {
        // A call made while the flag is set starts no check and only clears the flag.
        if (checking) {
            checking = false;
        } else {
            UpdateResponseListener updateListener = new UpdateResponseListener(context);
            if (context != null) {
                long lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("conf_last_update_time", 0L);
                // 86400000 ms is 24 hours. With no stored time the default 0 is used, so the first
                // check runs at once.
                if (System.currentTimeMillis() - lastUpdateTime > 86400000L) {
                    checking = true;
                    configureUmeng();
                    // Overrides the style 0 that configureUmeng has just set, so these calls must
                    // stay in this order.
                    UmengUpdateAgent.setUpdateUIStyle(1);
                    // Must come after configureUmeng, which sets the listener to null.
                    UmengUpdateAgent.setUpdateListener(updateListener);

                    UmengUpdateAgent.update(context);
                }
            }
        }
    }
    
    /**
     * Bypasses both the daily limit and the checking flag.
     */
    public static void forceUpdate(Context context, UmengUpdateListener updateListener) {
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(updateListener);
        UmengUpdateAgent.forceUpdate(context);
    }
    
    public static void saveUpdateFlag(Context context, boolean isUpdate) {
        SharedPreferences botPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the flag through ThemeHelper in the default preferences.
        ThemeHelper.setHasUpdate(botPrefs, isUpdate);
    }
}
