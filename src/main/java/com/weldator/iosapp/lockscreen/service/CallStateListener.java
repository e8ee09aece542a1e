/*
 * Stores each call-state change in the owning LockScreenService, where ScreenStateReceiver reads
 * it. When a call ends and the lock-screen flag is set, it reopens LockScreenActivity.
 */
package com.weldator.iosapp.lockscreen.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.weldator.iosapp.lockscreen.LockScreenActivity;
import com.weldator.iosapp.lockscreen.utils.AppUtils;

final class CallStateListener extends PhoneStateListener {
	final LockScreenService service;

	CallStateListener(LockScreenService paramLockScreenService) {
		super();
		this.service = paramLockScreenService;
	}

	@Override
	public final void onCallStateChanged(int paramInt, String paramString) {
		// 1, 2 and 0 are TelephonyManager's ringing, off-hook and idle states; any other value
		// leaves callState unchanged.
		switch (paramInt) {
		default:
			break;
		case 1:
			service.callState = 1;
			break;
		case 2:
			service.callState = 2;
			break;
		case 0:
			service.callState = 0;

			if (AppUtils.isLockscreenFlag()) {
				AppUtils.setLockscreenFlag(true);
				Intent localIntent = new Intent();
				// NEW_TASK is required to start an activity from a service context.
				localIntent
						.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
				localIntent.setClass(service.getBaseContext(),
						LockScreenActivity.class);
				localIntent.putExtra("flag", true);
				service.startActivity(localIntent);
			}
			break;
		}
		super.onCallStateChanged(paramInt, paramString);
	}
}
