/*
 * Handles the OK button of the settings screen's device-admin dialog by removing the lock-screen
 * receiver as an active device administrator, using the owning activity's application context.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;

import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

final class AdminRemoveListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialoginterface, int which)
	{
		// The string is the platform's service name for the device policy manager.
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) owner.appContext.getSystemService( "device_policy");
		devicePolicyManager.removeActiveAdmin(new ComponentName(owner.appContext, LockScreenReceiver.class));
	}

	final SettingsActivity4Launcher owner;

	AdminRemoveListener(SettingsActivity4Launcher settingsactivity4launcher)
	{
		super();
		owner = settingsactivity4launcher;
	}
}
