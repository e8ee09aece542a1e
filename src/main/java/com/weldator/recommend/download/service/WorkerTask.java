/*
 * Runnable that creates the DownloadController on its first run and then hands it the Intent, all
 * on the worker thread.
 */
package com.weldator.recommend.download.service;

import android.content.Context;
import android.content.Intent;

final class WorkerTask implements Runnable {
	final WorkerHandler handler;
	final Context context;
	final Intent intent;

	WorkerTask(WorkerHandler handler, Context context, Intent intent) {
		this.handler = handler;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		// 同步创建单例，避免重复实例化
		synchronized (WorkerHandler.class) {

			// The instance is created only while it is null. The lock is on WorkerHandler.class,
			// separate from the DownloadController.class lock that enqueue holds.
			if (DownloadController.instance == null)
				DownloadController.instance = new DownloadController(
						context, (byte) 0);

			DownloadController.instance.handleIntent(intent);
		}
	}
}
