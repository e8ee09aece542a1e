/*
 * Runs when the disable-admin dialog is cancelled. It forgets the activity's dialog and refreshes
 * the admin row and both lock toggles from the current admin state.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class AdminRequestCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity activity;
	
	AdminRequestCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dialog = null;
		activity.refreshDisableView();
		activity.refreshOneClickToggle();
		activity.refreshShakeToggle();
	}
}
