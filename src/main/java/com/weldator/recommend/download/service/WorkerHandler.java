/*
 * Handler on the shared worker looper that wraps each Intent in a WorkerTask and posts it, so
 * commands run in the order they arrive.
 */
package com.weldator.recommend.download.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class WorkerHandler extends Handler {
	public WorkerHandler(Looper looper) {
		super(looper);
	}

	final void postTask(Context context, Intent intent) {
		post(new WorkerTask(this, context, intent));
	}
}
