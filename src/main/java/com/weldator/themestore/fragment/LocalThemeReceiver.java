/*
 * Keeps LocalThemeFragment's list in step with package broadcasts. An install reloads every local
 * theme into the fragment's list and adapter. A removal drops the entry with the removed package
 * name and posts what remains to the fragment's handler.
 */
package com.weldator.themestore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.model.ThemeLoader;

import java.util.List;

/**
 * 本地主题广播接收者
 *
 *
 */
final class LocalThemeReceiver extends BroadcastReceiver {
	/** fragment */
	final LocalThemeFragment fragment;
	LocalThemeReceiver(LocalThemeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取包名
		String pkgName = intent.getData().getSchemeSpecificPart();
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			Log.e("tag", "LocalThemeFragment  ACTION_PACKAGE_ADDED");
			// An install reloads on the main thread and updates both the adapter and
			// fragment.themes.
			List<ThemeInfo> loaded = ThemeLoader.loadLocalThemes(context);
			// Clearing and refilling keeps fragment.themes the same list object instead of
			// replacing it.
			fragment.themes.clear();
			fragment.themes.addAll(loaded);
			fragment.gridAdapter.setThemes(loaded);
		}
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载包
			Log.e("tag", "LocalThemeFragment   ACTION_PACKAGE_REMOVED");
			for (ThemeInfo info : (List<ThemeInfo>) fragment.themes) {
				// pkgName is the scheme-specific part of the package URI, so
				// "package:com.example.t" is compared as "com.example.t".
				if (info.getPackageName().equals(pkgName)) {
					// Only the first matching entry is removed, and the break is required:
					// continuing the for-each after changing the list would throw
					// ConcurrentModificationException.
					fragment.themes.remove(info);
					break;
				}
			}
			Message msg = new Message();
			// An emptied list is sent as code -1 with no list attached.
			if (fragment.themes.size() > 0) {
				msg.what = 1;
				msg.obj = fragment.themes;
			} else {
				msg.what = -1;
			}
			fragment.handler.sendMessage(msg);
		}
	}
}
