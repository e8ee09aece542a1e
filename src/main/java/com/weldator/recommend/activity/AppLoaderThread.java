/*
 * Background thread that asks RecommendManager for recommended apps using the given context and
 * intent, with results reaching resultHandler through an AppLoadCallback.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.weldator.recommend.RecommendManager;

final class AppLoaderThread extends Thread {
	
    final Handler resultHandler;
    final Context context;
    final AppRecommendUtils owner;
    final Intent intent;

    AppLoaderThread(AppRecommendUtils utils, Handler handler, Context context, Intent intent) {
		this.owner = utils;
		this.resultHandler = handler;
		this.context = context;
		this.intent = intent;
	}

	/**
	 * Each run makes a new callback bound to this thread so the callback can reach resultHandler.
	 */
	public final void run() {
        AppLoadCallback callback = new AppLoadCallback(this);
        RecommendManager.queryRecommended(context, callback,intent);
    }
}
