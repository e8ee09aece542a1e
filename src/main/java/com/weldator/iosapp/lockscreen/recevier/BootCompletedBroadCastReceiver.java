/*
 * Starts this package's service for the lock screen action on whatever broadcast arrives, then
 * logs that it ran.
 */
package com.weldator.iosapp.lockscreen.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it = new Intent("com.weldator.intent.lockscreen");
        // Limiting the intent to this package makes it explicit, which startService requires for
        // an intent named only by action.
        it.setPackage(context.getPackageName());
        context.startService(it);
        Log.d("BootCompletedBroadCastReceiver", "bootcompleted");
    }

}
