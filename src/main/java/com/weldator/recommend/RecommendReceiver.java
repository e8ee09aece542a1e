/*
 * Dispatches the module's broadcast actions to RecommendManager and RecommendPrefs, matching on
 * the action string. Start stores the 3G flag and requests startup; request queues an
 * ExistingAppsTask; removed records a deletion; set-enable writes the master flag; existing-apps
 * return records the apps and may queue a task; set-3G only stores the flag. Unknown actions are
 * ignored. The provider queries in recordDeleted and addExistingApps run inside onReceive.
 */
package com.weldator.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RecommendReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP".equals(intent.getAction())) {
            // A missing extra counts as false here, while RecommendPrefs defaults the stored flag
            // to true.
            RecommendPrefs.setEnable3GUpdate(context, intent.getBooleanExtra("com.weldator.ioslauncher.KEY_START_RECOMMEND_APP_ENABLE_3G_UPDATE", false));
            RecommendManager.requestStartup(context);
        } else {
            if ("com.weldator.ioslauncher.ACTION_REQUEST_RECOMMEND_APP".equals(intent.getAction())) {
                RecommendManager.onRequestRecommend(context, intent);
                return;
            }
            if ("com.weldator.ioslauncher.ACTION_RECOMMEND_APP_REMOVED".equals(intent.getAction())) {
                final String stringExtra = intent.getStringExtra("packagename");
                RecommendManager.recordDeleted(context, stringExtra);
            } else {
                if ("com.weldator.ioslauncher.ACTION_SET_RECOMMEND_APP_ENABLE".equals(intent.getAction())) {
                    boolean booleanExtra = intent.getBooleanExtra("KEY_SET_RECOMMEND_APP_ENABLE", true);
                    // Tasks already queued see the change only if they read the flag when they
                    // run, as ExistingAppsTask does.
                    SharedPreferences.Editor edit = context.getSharedPreferences("needProcessRecommanded", 0).edit();
                    edit.putBoolean("tag-needProcessRecommanded", booleanExtra);
                    edit.commit();
                    return;
                }
                if ("com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS_RETURN".equals(intent.getAction())) {
                    RecommendManager.addExistingApps(context, intent);
                    RecommendManager.onExistingAppsReturn(context, intent);
                } else if ("com.weldator.ioslauncher.ACTION_SET_ENABLE_3G_UPDATE".equals(intent.getAction())) {
                    RecommendPrefs.setEnable3GUpdate(context, intent.getBooleanExtra("com.weldator.ioslauncher.KEY_START_RECOMMEND_APP_ENABLE_3G_UPDATE", false));
                }
            }
        }
    }
}
