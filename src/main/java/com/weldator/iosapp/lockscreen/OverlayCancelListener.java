/*
 * Cancel handler for the admin-request confirm dialog. It clears the activity's dialog reference
 * and re-syncs the toggles, so a toggle switched on without admin falls back off.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class OverlayCancelListener implements DialogInterface.OnCancelListener {
	final SettingsActivity activity;
	
	OverlayCancelListener(SettingsActivity activity) {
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
