/*
 * Broadcast receiver that keeps Home's recommendations current. A list-update action refreshes the
 * recommend list. An add-app action builds a recommendAlone shortcut from the broadcast's extras,
 * adds it to Home as a recommend icon, and binds it to the package.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

final class RecommendReceiver extends BroadcastReceiver{
    final Home home;
    RecommendReceiver(Home home) {
        this.home = home;
    }
    
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.weldator.iosapp.recommend_list_update")) {
            Home.refreshRecommendList(home);
        } else if(action.equals("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")) {
            // The download URL, package name and version code are copied from the broadcast. The
            // icon URL and description are set empty, and the state starts at 0.
            Intent recommendIntent = new Intent();
            recommendIntent.putExtra(ShortcutItem.EXTRA_TYPE, "recommendAlone");
            recommendIntent.putExtra("recommendDownloadURL", intent.getStringExtra("downloadUrl"));
            recommendIntent.putExtra("recommendIconURL", "");
            recommendIntent.putExtra("recommenddescribe", "");
            recommendIntent.putExtra("recommendstate", 0);
            recommendIntent.putExtra("recommendPackageName", intent.getStringExtra("packagename"));
            recommendIntent.putExtra("recommendversioncode", intent.getStringExtra("versioncode"));
            // The shortcut takes its title from gamename and its bitmap from the standard shortcut
            // icon extra.
            ShortcutItem recommendIcon = home.shortcutDb.createShortcut(intent.getStringExtra("gamename"), (Bitmap)intent.getParcelableExtra("android.intent.extra.shortcut.ICON"), recommendIntent);
            Home.addRecommendIcon(home, recommendIcon);
            // Binding comes after addRecommendIcon, with the same package name and the recommend
            // type.
            recommendIcon.bind(home, intent.getStringExtra("packagename"), home.shortcutDb, ShortcutItem.TYPE_RECOMMEND);
        }
    }
}
