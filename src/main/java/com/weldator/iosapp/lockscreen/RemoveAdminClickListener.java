/*
 * OK handler for the disable-admin dialog. It deactivates the lock-screen admin component and then
 * refreshes the admin row and both toggles from the new admin state.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class RemoveAdminClickListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	RemoveAdminClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
		activity.refreshDisableView();
		activity.refreshOneClickToggle();
		activity.refreshShakeToggle();
	}
}
