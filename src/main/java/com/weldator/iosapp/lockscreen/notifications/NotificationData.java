/*
 * Plain holder of one parsed notification's icons, time, intent, flags, package, actions, texts
 * and priority, with no behaviour of its own.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * A notification as parsed by NotificationsService.
 */
final class NotificationData {
	Bitmap smallIcon;
	Bitmap largeIcon;
	long timestamp;
	PendingIntent pendingIntent;
	int flags;
	String packageName;
	NotificationAction[] actions;
	CharSequence title;
	CharSequence content;
	CharSequence subText;
	int priority;
}
