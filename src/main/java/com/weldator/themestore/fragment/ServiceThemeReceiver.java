/*
 * When a package is installed, removes the server theme with that package name from
 * ServiceThemeFragment's list and reposts the remaining list. This matches
 * ThemeLoader.loadOnlineThemes, which also leaves out themes that are already installed.
 */
package com.weldator.themestore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.weldator.themestore.model.ThemeInfo;

import java.util.List;

/**
 * 当新的服务主题包更新时，刷新广播
 * 
 *
 */
final class ServiceThemeReceiver extends BroadcastReceiver {
	/**fragment对象**/
	final ServiceThemeFragment fragment;
	/**构造方法**/
	ServiceThemeReceiver(ServiceThemeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			String pkgName = data.getSchemeSpecificPart();

			// Broadcasts without a package name are ignored, and so are broadcasts arriving while
			// the fragment has no list or handler.
			if (pkgName != null && (!"".equals(pkgName))) {
				if(fragment.services == null || fragment.handler == null) return;
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					Log.e("tag", "ACTION_PACKAGE_ADDED");
					for (ThemeInfo info : (List<ThemeInfo>) fragment.services) {
						if (info.getPackageName().equals(pkgName)) {
							// The break ends the for-each before the changed list is iterated
							// again; continuing would throw ConcurrentModificationException.
							fragment.services.remove(info);
							break;
						}
					}
					Message msg = new Message();
					// The message is posted even when no entry matched, and an emptied list is
					// reported as -1 with no list attached.
					if (fragment.services.size() > 0) {
						msg.what = 1;
						msg.obj = fragment.services;
					} else {
						msg.what = -1;
					}
					fragment.handler.sendMessage(msg);
				} 
			}
		}
	}
}
