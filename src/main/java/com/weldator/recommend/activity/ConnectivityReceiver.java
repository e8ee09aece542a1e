/*
 * Broadcast receiver bound to a RecommendActivity whose onReceive takes no action, so any
 * broadcast delivered to it has no effect.
 */
package com.weldator.recommend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
	
	final RecommendActivity activity;

	private ConnectivityReceiver(RecommendActivity activity) {
		this.activity = activity;
	}

	ConnectivityReceiver(RecommendActivity activity, byte unused) {
		this(activity);
	}

	public final void onReceive(Context context, Intent intent) {
	}
}
