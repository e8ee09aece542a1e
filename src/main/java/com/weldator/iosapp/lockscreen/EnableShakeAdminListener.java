/*
 * OK handler for the admin confirm dialog on the shake-to-lock path. It opens the system
 * device-admin activation screen for the lock-screen admin component.
 */
package com.weldator.iosapp.lockscreen;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

final class EnableShakeAdminListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingsActivity activity;
	
	EnableShakeAdminListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
        // Marks this request as coming from the shake toggle; the one-touch variant sends
        // "onetouch".
        intent.putExtra("type", "shake");
		activity.startActivity(intent);
	}
}
