/*
 * Callback with one method, receiving each notification that the collector accepts.
 */
package com.weldator.iosapp.lockscreen.notifications;

/**
 * Receives the notifications NotificationCollector lets through.
 */
public interface NotificationListener {
	void onNotificationPosted(NotificationInfo notification);
}
