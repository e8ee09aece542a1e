/*
 * Redraws the current workspace page and the dock on each broadcast it receives, so they repaint
 * with the new configuration.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConfigChangeReceiver extends BroadcastReceiver {

	final Home home;

    ConfigChangeReceiver(Home home1)
    {
        super();
        home = home1;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
        // The current page is not looked up while pageWidth is still 0.
        if(home.pageWidth != 0)
        {
            IconGridView2 icongridview2 = home.currentPageView();
            if(icongridview2 != null)
                icongridview2.invalidate();
        }
        if(home.dockBar != null)
            home.dockBar.invalidate();
	}
}
