/*
 * Broadcast handler that marks the home screen for reload. It reloads every page right away when
 * the screen is resumed, or else only refreshes the wallpaper background, then resizes the
 * wallpaper.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeReloadReceiver extends BroadcastReceiver {
	final Home home;

	HomeReloadReceiver(Home home) {
		this.home = home;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		home.reloadRequested = true;
		if (home.isResumed)
			Home.reloadAllPages(home);
		else
			home.refreshWallpaperBackground();
		home.suggestWallpaperSize();
	}
}
