/*
 * Tracks screen on and off. A screen-off broadcast sets home.screenOff, redraws the current page
 * and the dock, then calls Home.access$5900. Any other action clears the flag and redraws only
 * when the keyguard is not in restricted input mode.
 */
package com.weldator.iosapp.kulauncher;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

	final Home home;

	public ScreenStateReceiver(Home home1)
	{
		super();
		home = home1;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Every action other than SCREEN_OFF takes the screen-on branch.
		if(intent.getAction().equals("android.intent.action.SCREEN_OFF"))
		{
			home.screenOff = true;
			IconGridView2 icongridview2 = home.currentPageView();
			if(icongridview2 != null)
				icongridview2.invalidate();
			if(home.dockBar != null)
				home.dockBar.invalidate();
			Home.access$5900(home);
		} else
		{
			home.screenOff = false;
			// While the keyguard is in restricted input mode, nothing is redrawn.
			if(!((KeyguardManager)home.getSystemService("keyguard")).inKeyguardRestrictedInputMode())
			{
				IconGridView2 icongridview2 = home.currentPageView();
				if(icongridview2 != null)
					icongridview2.invalidate();
				if(home.dockBar != null)
					home.dockBar.invalidate();
			}
		}
	}
}
