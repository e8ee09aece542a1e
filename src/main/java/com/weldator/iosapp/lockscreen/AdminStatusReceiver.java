/*
 * Broadcast receiver that the settings screen registers for its admin-status action. Each
 * broadcast refreshes the disable-admin row and the one-click and shake toggles.
 */
package com.weldator.iosapp.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdminStatusReceiver extends BroadcastReceiver {
	final SettingsActivity activity;
	
	AdminStatusReceiver(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshDisableView();
		activity.refreshOneClickToggle();
		activity.refreshShakeToggle();		
	}
}
