package com.weldator.iosapp.lockscreen.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.weldator.iosapp.lockscreen.AllAppNotificationChooseList;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the notifications broadcast by the NotificationsService and passes
 * the ones of allowed apps to a listener.
 */
public final class NotificationCollector {

	/**
	 * Notified of allowed notifications.
	 */
	public NotificationListener listener = null; // Notified of allowed notifications
	public Context context = null;

	// Holds the notifications by package name
	public Map<String, NotificationInfo> notificationMap = new HashMap<String, NotificationInfo>();

	/**
	 * Handler and receiver are created with a back reference to this collector.
	 */
	public Handler handler = new NotificationHandler(this);

	public BroadcastReceiver receiver = new NotificationReceiver(this);

	/**
	 * Creates a new NotificationCollector which is tied to a context and a
	 * listener.
	 * 
	 * @param listener
	 *            listener to the Notifications
	 * @param context
	 *            context used to register the notification receiver
	 */
	public NotificationCollector(NotificationListener listener, Context context) {
		this.listener = listener;
		// Keeps the application context so the registration does not hold an activity alive.
		this.context = context.getApplicationContext();

		// The action is the host package name plus the service's suffix, matching the intent the
		// service broadcasts; where the platform supports it the receiver is not exported to other apps.
		IntentFilter filter = new IntentFilter(context.getPackageName()
				+ NotificationsService.UPDATE_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Dispatches all notifications to the listener.
	 */
	public final void dispatchAll() {
		// Re-runs the allow check for every stored entry, so packages disabled since they arrived
		// are not sent again; their entries stay in the map.
		for (NotificationInfo info : notificationMap.values()) {
			addIfAllowed(info);
		}
	}

	/**
	 * A later notification from the same package replaces the earlier one in the map. Without a
	 * context nothing is accepted.
	 */
	final void addIfAllowed(NotificationInfo info) {
		String packageName = info.packageName;
		boolean isValid = false;
		if (context != null) {
			isValid = AllAppNotificationChooseList.isEnabled(context, packageName);
		}
		
		if (isValid) {
			notificationMap.put(info.packageName, info);
			if (listener != null) {
				listener.onNotificationPosted(info);
			}
		}
	}
}
