/*
 * Every broadcast is checked afresh: one that arrives while a network is available sends nothing,
 * and each repeated loss sends 122 again, so the handler must tolerate duplicates.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.weldator.recommend.download.util.NetworkUtils;

/**
 * Network lost: the handler stops all downloads (message 122).
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
	private final Handler handler;

	public NetworkChangeReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isNetworkAvailable(context))
			handler.sendEmptyMessage(122);
	}
}
