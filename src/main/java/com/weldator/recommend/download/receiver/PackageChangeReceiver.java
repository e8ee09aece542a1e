/*
 * Reacts to package-added broadcasts by starting a PackageDeleteTask for the added package, using
 * the context given at construction rather than the one the broadcast passes in.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.recommend.download.task.PackageDeleteTask;

/**
 * Once a downloaded package is installed, its download is cleaned up by PackageDeleteTask.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
	private final Context context;

	public PackageChangeReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any other action, or a broadcast without data, is ignored; the scheme-specific part of a
		// package: URI is the bare package name.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null)
			new PackageDeleteTask(context, intent.getData().getSchemeSpecificPart()).execute();
	}
}
