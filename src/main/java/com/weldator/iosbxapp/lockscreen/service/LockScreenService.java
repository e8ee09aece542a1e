/*
 * Keeps the lock screen logic running in the background by watching call state and screen on/off
 * broadcasts. onCreate registers a CallStateListener with the telephony manager and a
 * ScreenStateReceiver for screen on and off, both built around this service, and onDestroy removes
 * both. The static startLockScreen marks the lock screen as showing in the Application and then
 * launches LockScreenActivity in a new task kept out of recents. phoneState starts at the idle
 * value.
 */
package com.weldator.iosbxapp.lockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.weldator.iosbxapp.kulauncher.Application;
import com.weldator.iosbxapp.lockscreen.LockScreenActivity;
import com.weldator.iosbxapp.lockscreen.util.DebugLog;

public class LockScreenService extends Service {
    /**
     * These equal TelephonyManager's CALL_STATE_IDLE, CALL_STATE_RINGING and CALL_STATE_OFFHOOK
     * values 0, 1 and 2.
     */
    private final int stateIdle = 0;
    private final int stateRinging = 1;
    private final int stateOffHook = 2;
    int phoneState = 0;

    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    TelephonyManager telephonyManager;
    private PhoneStateListener callStateListener;

    static void startLockScreen(LockScreenService service) {
        Intent intent = new Intent();
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Application) service.getApplication()).setLockScreenShowing(true);
        intent.setClass(service.getBaseContext(), LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The showing flag is already true when the activity launches; EXCLUDE_FROM_RECENTS keeps
        // it out of the recent-apps list.
        service.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log("LockScreenService", "onCreate");
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts only reach receivers registered in code, so this
        // registration cannot move to the manifest.
        getBaseContext().registerReceiver(screenReceiver, iFilter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("LockScreenService", "onDestroy");
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (screenReceiver != null) {
            getBaseContext().unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("LockScreenService", "LockScreenService==onStartCommand");
        // The default result is START_STICKY outside compatibility mode, so the system recreates
        // the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }


}
