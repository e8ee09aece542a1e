/*
 * Handles device-admin events. Enabling or disabling admin rights sends an AdminStatusChanger
 * broadcast and reapplies the one-click and shake settings. The custom action_lockscreen action
 * locks the screen at once.
 */
package com.weldator.iosapp.lockscreen.recevier;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weldator.iosapp.lockscreen.R;
import com.weldator.iosapp.lockscreen.SettingsActivity;

public class LockScreenReceiver extends DeviceAdminReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		intent.getStringExtra("type");

		if(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED.equals(action)){
			context.sendBroadcast(new Intent("com.weldator.iosapp.AdminStatusChanger"));
			SettingsActivity.applyOneClickState(context);
			SettingsActivity.applyShakeState(context);
		}else if(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED.equals(action)){
			// Disabling also shows a long toast, then runs the same refresh steps as enabling.
			Toast.makeText(context, R.string.lockscreen_disable, Toast.LENGTH_LONG).show();
			context.sendBroadcast(new Intent("com.weldator.iosapp.AdminStatusChanger"));
			SettingsActivity.applyOneClickState(context);
			SettingsActivity.applyShakeState(context);
		} else if ("action_lockscreen".equals(action)) {
			// lockNow throws SecurityException without an active admin, so the device is locked
			// only when this receiver is an active admin; ShakeDetector sends this action on API
			// 15 and above.
			if(((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(new ComponentName(context, LockScreenReceiver.class)))
				((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
		}
	}
}
