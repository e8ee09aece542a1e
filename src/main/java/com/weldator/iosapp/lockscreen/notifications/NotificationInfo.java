/*
 * Plain holder for one notification's package, texts, icons and tap intent, with no logic of its
 * own.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * This represents a notification.
 */
public final class NotificationInfo {

	public String packageName;
	public String title;
	public String content;
	public Bitmap icon;
	public PendingIntent pendingIntent;
	public String subText;
	public Bitmap largeIcon;

}
