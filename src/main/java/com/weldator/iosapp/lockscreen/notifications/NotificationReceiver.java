/*
 * Turns this app's notification-update broadcasts into NotificationInfo objects and posts each one
 * as a message to the NotificationCollector's handler, so the collector handles them on that
 * handler's thread rather than inside onReceive.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

final class NotificationReceiver extends BroadcastReceiver
{
	final NotificationCollector handler;

	NotificationReceiver(NotificationCollector paramNotificationCollector)
	{
		super();
		this.handler = paramNotificationCollector;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		// The action must be this app's package name followed by UPDATE_ACTION, so update
		// broadcasts meant for other packages are ignored; a null package_name extra also drops
		// the broadcast.
		if ((paramContext.getPackageName() + NotificationsService.UPDATE_ACTION).equals(paramIntent.getAction())
				&& paramIntent.getStringExtra("package_name") != null)
		{
			Message message = new Message();
			message.what = 39;
			NotificationInfo info = new NotificationInfo();
			info.content = paramIntent.getStringExtra("packagename");
			info.packageName = info.content;
			info.title = paramIntent.getStringExtra("title");
			info.subText = paramIntent.getStringExtra("content");
			info.largeIcon = (Bitmap) paramIntent.getParcelableExtra("icon");
			info.pendingIntent = (PendingIntent) paramIntent.getParcelableExtra("pendingaction");
			message.obj = info;
			this.handler.handler.sendMessage(message);
		}
	}
}
