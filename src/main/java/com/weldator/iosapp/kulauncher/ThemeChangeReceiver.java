/*
 * Broadcast handler that reads a theme package name from the "key_change_theme_pkg_name" extra and
 * switches the home screen to that theme. A blank name is ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;

final class ThemeChangeReceiver extends BroadcastReceiver {
    final Home home;
    
	ThemeChangeReceiver(Home home) {
        super();
        this.home = home;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String themePackage = intent.getStringExtra("key_change_theme_pkg_name");
        if (!StringUtils.isBlank(themePackage)) {
        	home.switchTheme(themePackage);
        }
    }
}
