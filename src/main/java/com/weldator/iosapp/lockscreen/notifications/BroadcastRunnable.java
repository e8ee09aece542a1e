/*
 * Wraps a service and an intent so the broadcast can be sent later by whichever thread or handler
 * runs this.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.content.Intent;

final class BroadcastRunnable implements Runnable
{
	final NotificationsService service;
	final Intent intent;

	BroadcastRunnable(NotificationsService paramNotificationsService, Intent paramIntent)
	{
		this.service = paramNotificationsService;
		this.intent = paramIntent;
	}

	@Override
	public final void run()
	{
		this.service.sendBroadcast(this.intent);
	}
}
