/*
 * Closes the lock screen through the activity's closeKeepingNotifier whenever a call starts
 * ringing or goes off-hook; the superclass is still called for every state.
 */
package com.weldator.iosapp.lockscreen;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener
{

	final LockScreenActivity owner;

	CallStateListener(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final void onCallStateChanged(int i, String s)
	{
		switch(i)
		{
		default:
			break;

		// ringing or off-hook
		case 1:
		case 2:
			LockScreenActivity.closeKeepingNotifier(owner);
			break;
		}
		super.onCallStateChanged(i, s);
	}
}
