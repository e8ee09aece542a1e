/*
 * Plain field holder; both an icon resource id and a Bitmap icon can be stored.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * One action button of a parsed notification.
 */
final class NotificationAction {
	int iconResId;
	CharSequence title;
	PendingIntent actionIntent;
	Bitmap icon;
}
