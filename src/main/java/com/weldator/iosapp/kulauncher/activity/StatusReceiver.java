/*
 * Receives the admin-status broadcast that the settings activity registers for and asks that
 * activity to refresh its device-admin row; the intent's contents are never read.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver {

	final SettingsActivity4Launcher owner;

	StatusReceiver(
			SettingsActivity4Launcher settingsactivity4launcher) {
		super();
		owner = settingsactivity4launcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.refreshAdminItem();

	}

}
