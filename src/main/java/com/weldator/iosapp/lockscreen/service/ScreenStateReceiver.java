/*
 * Opens LockScreenActivity on every screen on or off broadcast, as long as the lock screen is
 * enabled in settings and the owning service reports no call in progress. It first sets the
 * lock-screen flag, which CallStateListener checks when a call ends.
 */
package com.weldator.iosapp.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.lockscreen.LockScreenActivity;
import com.weldator.iosapp.lockscreen.settings.LockscreenSettings;
import com.weldator.iosapp.lockscreen.utils.AppUtils;
import com.weldator.iosapp.lockscreen.utils.LogHelper;

final class ScreenStateReceiver extends BroadcastReceiver {
	final LockScreenService service;

	ScreenStateReceiver(LockScreenService paramLockScreenService) {
		super();
		this.service = paramLockScreenService;

	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		LogHelper.logInfo("LockScreenService", "onReceive==action=" + str);
		if ((str.equals("android.intent.action.SCREEN_OFF") || str
				.equals("android.intent.action.SCREEN_ON"))
				&& LockscreenSettings.isLockscreenEnabled(paramContext)) {
			LogHelper.logInfo("LockScreenService", "lock_call_state== "
					+ service.callState);
			// callState 0 is idle; while a call is ringing or active, nothing is started.
			if (service.callState == 0) {
				AppUtils.setLockscreenFlag(true);
				Intent localIntent = new Intent();
				localIntent
						.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
				localIntent.setClass(service.getBaseContext(),
						LockScreenActivity.class);
				localIntent.putExtra("flag", true);
				service.startActivity(localIntent);
			}
		}
	}
}
