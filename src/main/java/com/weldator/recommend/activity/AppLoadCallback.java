/*
 * Receives the recommended app list, logs its size and each name, and forwards the Vector to the
 * loader's handler as message 1.
 */
package com.weldator.recommend.activity;

import android.os.Message;
import android.util.Log;

import com.weldator.recommend.App;
import com.weldator.recommend.ResultListener;

import java.util.Vector;

final class AppLoadCallback implements ResultListener {
	
    final AppLoaderThread loader;

    AppLoadCallback(AppLoaderThread appLoaderThread) {
		this.loader = appLoaderThread;
	}

	/**
	 * The list must not be null, since its size is read before any message is built; an empty list
	 * is still sent.
	 */
	public final void onResult(Vector apps) {
		Log.e("devlog", "app  = " + apps.size());
		for (int i = 0; i < apps.size(); i ++) {
			Log.e("devlog", "app  = " + ((App)apps.get(i)).getGameName());
		}
		Message localMessage = loader.resultHandler.obtainMessage();
        localMessage.what = 1;
        localMessage.obj = apps;
        loader.resultHandler.sendMessage(localMessage);
	}
}
