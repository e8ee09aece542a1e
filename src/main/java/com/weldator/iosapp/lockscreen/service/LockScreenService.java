/*
 * Keeps a CallStateListener and a ScreenStateReceiver alive for the service's lifetime. The
 * listener writes the current call state into callState, and the receiver reads it on each screen
 * on or off broadcast. Both are registered in onCreate and unregistered in onDestroy.
 */
package com.weldator.iosapp.lockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.weldator.iosapp.lockscreen.utils.LogHelper;

public class LockScreenService extends Service{
	private BroadcastReceiver screenReceiver;
	TelephonyManager telephonyManager;
	private CallStateListener callStateListener;

	private final int callStateIdle = 0;
	private final int callStateRinging = 1;
	private final int callStateOffhook = 2;

	/**
	 * 0 means no call in progress, the only state in which ScreenStateReceiver starts the lock
	 * screen.
	 */
	int callState = callStateIdle;

	public LockScreenService() {
		// Created in the constructor, so it is never null when onCreate registers it or onDestroy
		// unregisters it.
		this.screenReceiver = new ScreenStateReceiver(this);
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogHelper.logInfo("LockScreenService", "onCreate");

		this.telephonyManager = ((TelephonyManager) getSystemService("phone"));
		this.callStateListener = new CallStateListener(this);
		this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		IntentFilter localIntentFilter = new IntentFilter();
		// Screen on and off broadcasts reach only receivers registered at runtime, like this one.
		localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
		localIntentFilter.addAction("android.intent.action.SCREEN_ON");
		getBaseContext().registerReceiver(this.screenReceiver,
				localIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LogHelper.logInfo("LockScreenService", "onDestroy");

		if (this.callStateListener != null)
			this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
		if (this.screenReceiver != null)
			getBaseContext().unregisterReceiver(this.screenReceiver);
	}

	@Override
	public void onStart(Intent paramIntent, int paramInt) {
		super.onStart(paramIntent, paramInt);
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {

		LogHelper.logInfo("LockScreenService", "LockScreenService==onStartCommand");
		return super.onStartCommand(paramIntent, paramInt1, paramInt2);
	}
}
