/*
 * Reads notifications from accessibility events, turns each into a NotificationData and broadcasts
 * its title, content, package, icon and tap intent inside the app. When the service connects,
 * sendTestNotifications builds sample notifications whose texts are the digits 1 to 19, and
 * findViewIds records in the viewIdSlot fields which view id showed each digit. extractText later
 * inflates a real notification's RemoteViews and reads text back through those learned ids, so the
 * slots must be learned before any text can be found. The broadcast action is the package name
 * plus UPDATE_ACTION, the same string NotificationCollector builds for its filter.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * This AccessibilityService listens for notification changes, reads the
 * notification's text from its views and broadcasts the result.
 */
public class NotificationsService extends AccessibilityService {

	/**
	 * Only a suffix: the sender and NotificationCollector both prepend the package name, so the
	 * full action exists only in that combined form and both sides must keep building it the same
	 * way.
	 */
	public static String UPDATE_ACTION = "com.weldator.notifications.update_notification";

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service
	 * object is alive.
	 */
	private static NotificationsService instance = null;
	/**
	 * Bound to the looper of the thread that constructs the service; used only for the delayed
	 * re-broadcast.
	 */
	private Handler handler = new Handler();

	/**
	 * Id of the last ImageView with a drawable found by findViewIds; later finds overwrite earlier
	 * ones.
	 */
	public int iconViewId = 0;
	/**
	 * Each viewIdSlotN holds the id of the TextView that showed the text "N" in a sample
	 * notification, and stays 0 until findViewIds sees that text.
	 */
	public int viewIdSlot1 = 0;
	public int viewIdSlot2 = 0;
	public int viewIdSlot3 = 0;
	public int viewIdSlot4 = 0;
	public int viewIdSlot5 = 0;
	public int viewIdSlot6 = 0;
	public int viewIdSlot7 = 0;
	public int viewIdSlot8 = 0;
	public int viewIdSlot9 = 0;
	public int viewIdSlot10 = 0;
	public int viewIdSlot11 = 0;
	public int viewIdSlot12 = 0;
	public int viewIdSlot13 = 0;
	public int viewIdSlot14 = 0;
	public int viewIdSlot15 = 0;
	public int viewIdSlot16 = 0;
	public int viewIdSlot17 = 0;
	public int viewIdSlot18 = 0;
	public int viewIdSlot19 = 0;

	/**
	 * Get a private field by reflection.
	 * 
	 * @return the field's value, or null if it cannot be read
	 */
	private static Object getPrivateField(Object object, String fieldname) {
		// Stays null unless the lookup and read below both succeed.
		Object property = null;

		// Only fields declared on the object's exact runtime class are found; a field inherited
		// from a superclass throws, and the result is null.
		Class<? extends Object> clazz = object.getClass();

		try {
			Field field = clazz.getDeclaredField(fieldname);
			field.setAccessible(true);
			// A missing field, a denied access or any other exception falls through to the null
			// return.
			property = field.get(object);
		} catch (Exception e) {
		}

		return property;
	}


	/**
	 * Inflates the notification's big content view and records the view ids
	 * found in it.
	 */
	private void applyBigContentView(Notification service) {
		// Variable names here do not match their types: service2 is the inflater and context is
		// the RemoteViews.
		LayoutInflater service2 = (LayoutInflater) this
				.getSystemService("layout_inflater");

		// A notification without a big view leaves every slot id unchanged.
		RemoteViews context = (RemoteViews) getPrivateField(service, "bigContentView");
		if (context != null) {
			// Inflating the bare layout gives empty views; reapply then runs the recorded actions
			// so the sample digit texts become visible to findViewIds.
			ViewGroup local = (ViewGroup) service2.inflate(
					context.getLayoutId(), null);
			context.reapply(getApplicationContext(), local);
			findViewIds(local);
		}
	}

	/**
	 * Finds all Views within a ViewGroup recursively.
	 * 
	 * @param group
	 */
	private void findViewIds(ViewGroup group) {
		// Depth-first walk: nested groups are searched before the remaining siblings of the
		// current level.
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup) {
				findViewIds((ViewGroup) view);
			} else if (view instanceof TextView) {

				// Matching is by exact text, so "1" and "10" go to different slots. A digit that
				// appears again in a later walk overwrites the earlier id, so the order of calls
				// in sendTestNotifications decides which id a slot keeps.
				String view2 = ((TextView) view).getText().toString();
				int context = view.getId();

				if (view2.equals("1")) {
					this.viewIdSlot1 = context;
				} else if (view2.equals("2")) {
					this.viewIdSlot2 = context;
				} else if (view2.equals("3")) {
					this.viewIdSlot3 = context;
				} else if (view2.equals("4")) {
					this.viewIdSlot4 = context;
				} else if (view2.equals("5")) {
					this.viewIdSlot5 = context;
				} else if (view2.equals("6")) {
					this.viewIdSlot6 = context;
				} else if (view2.equals("7")) {
					this.viewIdSlot7 = context;
				} else if (view2.equals("8")) {
					this.viewIdSlot8 = context;
				} else if (view2.equals("9")) {
					this.viewIdSlot9 = context;
				} else if (view2.equals("10")) {
					this.viewIdSlot10 = context;
				} else if (view2.equals("11")) {
					this.viewIdSlot11 = context;
				} else if (view2.equals("12")) {
					this.viewIdSlot12 = context;
				} else if (view2.equals("13")) {
					this.viewIdSlot13 = context;
				} else if (view2.equals("14")) {
					this.viewIdSlot14 = context;
				} else if (view2.equals("15")) {
					this.viewIdSlot15 = context;
				} else if (view2.equals("16")) {
					this.viewIdSlot16 = context;
				} else if (view2.equals("17")) {
					this.viewIdSlot17 = context;
				} else if (view2.equals("18")) {
					this.viewIdSlot18 = context;
				} else if (view2.equals("19")) {
					this.viewIdSlot19 = context;
				}
			} else if (view instanceof ImageView
					&& ((ImageView) view).getDrawable() != null) {
				// Any ImageView with a drawable counts, so the last one visited in walk order
				// wins.
				this.iconViewId = view.getId();
			}
		}
	}

	/**
	 * Internal call to extract the information from a notification.
	 * 
	 * @param publicView
	 * @param result
	 * @param mode
	 *            first (first sub text line), last (last sub text line), all
	 *            (all sub text lines)
	 */
	private void extractText(RemoteViews publicView, NotificationData result,
			String mode) {
		// Each of the three is set only when a matching view is found, and result is written only
		// for the non-null ones at the end.
		CharSequence content = null;
		CharSequence subText = null;
		CharSequence title = null;

		boolean loadContent = true;

		// inflate the remote views so their text can be read
		ViewGroup local = null;
		try {
			// A null RemoteViews also throws here; the catch then leaves result untouched instead
			// of failing the event.
			local = (ViewGroup) ((LayoutInflater) getSystemService("layout_inflater")).inflate(publicView.getLayoutId(), null);
			publicView.reapply(getApplicationContext(), local);
		} catch (Exception e) {
			// With this false, all three values stay null and nothing in result changes.
			loadContent = false;
		}
		if (loadContent) {
			// extract content

			View contentView = local.findViewById(viewIdSlot7);
			// Slot 7 holds the big text; without it, the standard template's text is in slot 2.
			if (contentView == null)
				contentView = local.findViewById(viewIdSlot2);
			// Slot 7 (big text) is tried before slot 2 (standard text); a view that is not a
			// TextView yields null content.
			if ((contentView != null) && (contentView instanceof TextView)) {
				content = ((TextView) contentView).getText();
			} else {
				content = null;
			}

			// extract title
			View titleView1 = local.findViewById(viewIdSlot1);
			View titleView2 = local.findViewById(viewIdSlot8);
			View titleView3 = local.findViewById(viewIdSlot9);
			// Title priority is slot 1, then slot 8, then slot 9; the first that resolves to a
			// TextView wins, even if its text is empty.
			if ((titleView1 != null) && (titleView1 instanceof TextView)) {
				title = ((TextView) titleView1).getText();
			} else if ((titleView2 != null) && (titleView2 instanceof TextView)) {
				title = ((TextView) titleView2).getText();
			} else if ((titleView3 != null) && (titleView3 instanceof TextView)) {
				title = ((TextView) titleView3).getText();
			}

			// Slots 10 to 19 are the inbox lines. Non-empty lines are joined with "\n"; first
			// records only slot 10, last records the latest non-empty line from slots 11 to 19.
			// Example: slot 10 "a", slot 11 "", slot 12 "b" gives "a\nb".
			View subTextView = local.findViewById(viewIdSlot10);
			CharSequence first = null;
			CharSequence last = null;
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = ct;
					first = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot11);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot12);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot13);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot14);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot15);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot16);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot17);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot18);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			subTextView = local.findViewById(viewIdSlot19);
			if ((subTextView != null) && (subTextView instanceof TextView)) {
				CharSequence ct = ((TextView) subTextView).getText();
				if (!(ct.equals(""))) {
					subText = TextUtils.concat(subText, "\n", ct);
					last = ct;
				}
			}
			// With the example above, "first" yields "a" and "last" yields "b". If only slot 10
			// has text, "last" yields null; any other mode keeps the joined text.
			if (mode.equals("first"))
				subText = first;
			else if (mode.equals("last")) {
				subText = last;
			}

			// Slot 4 (the builder's sub text) is used only when no inbox line was kept for the
			// chosen mode.
			if (subText == null) {
				subTextView = local.findViewById(viewIdSlot4);
				if ((subTextView != null) && (subTextView instanceof TextView)) {
					CharSequence ct = ((TextView) subTextView).getText();
					if (!(ct.equals("")))
						subText = ct;
				}
			}
		}
	
		// Because only non-null values are written, a later call on another view fills gaps and
		// replaces the earlier values only where it found text.
		if (title != null)
			result.title = title; // Title
		if (content != null)
			result.content = content;
		if (subText != null)
			result.subText = subText;

	}

	/**
	 * Extract the Actions of a notification.
	 * 
	 * @param notification
	 * @param packageName
	 * @return the actions found, possibly empty
	 */
	private NotificationAction[] getNotificationActions(
			Notification notification, String packageName) {

		// Raw list filled per action; it becomes the typed array after the try block.
		ArrayList notificationstring = new ArrayList();
		try {
			Field actionsfield = notification.getClass().getDeclaredField(
					"actions");

			Object[] iteration = null;

			if (actionsfield != null) {
				actionsfield.setAccessible(true);
				// Reads the notification's actions array by reflection; a null array yields an
				// empty result.
				iteration = (Object[]) actionsfield.get(notification);
			}

			if (iteration != null) {
				for (int i = 0; i < iteration.length; i++) {

					NotificationAction action = new NotificationAction();

					// The Notification$Action class is looked up and its fields read by name for
					// each element.
					Class<?> actionClass = Class
							.forName("android.app.Notification$Action");

					Field iconField = actionClass.getDeclaredField("icon");
					action.iconResId = iconField.getInt(iteration[i]);

					Field titleField = actionClass.getDeclaredField("title");
					action.title = (CharSequence) titleField.get(iteration[i]);

					Field pendingIntent = actionClass
							.getDeclaredField("actionIntent");
					action.actionIntent = ((PendingIntent) pendingIntent
							.get(iteration[i]));

					// The icon is decoded from the posting app's resources, since iconResId
					// belongs to that app; an unknown package only leaves this icon null.
					try {
						Resources res = getPackageManager()
								.getResourcesForApplication(packageName);
						action.icon = BitmapFactory.decodeResource(res,
								action.iconResId);
					} catch (PackageManager.NameNotFoundException e) {
						action.icon = null;
					}

					notificationstring.add(action);
				}
			}
		} catch (Exception e) {
		}

		// Built after the catch, so an exception part way through the loop still returns the
		// actions gathered before it.
		NotificationAction[] actions = new NotificationAction[notificationstring
				.size()];
		notificationstring.toArray(actions);
		return actions;
	}

	/**
	 * Builds sample notifications with numbered texts to learn which view ids
	 * hold which part of a notification.
	 */
	private void sendTestNotifications() {

		// A fixed literal resource id used as the required small icon; the icon's look does not
		// matter here.
		int iconid = 2131427620;
		Notification.Builder builder = new Notification.Builder(
				this).setSmallIcon(iconid);
		// Each visible text is a distinct digit, so findViewIds can tell which view showed which
		// field: 1 title, 2 text, 3 content info, 4 sub text.
		builder.setContentTitle("1");
		builder.setContentText("2");
		builder.setContentInfo("3");
		builder.setSubText("4");

		/* StandardNotification */
		Notification n = builder.build();
		LayoutInflater test = (LayoutInflater) this
				.getSystemService("layout_inflater");
		// Builder notifications carry no content view from API 24 on: nothing to learn from.
		if (n.contentView == null) {
			return;
		}
		// Inflate, then reapply so the digit texts land in the views findViewIds scans.
		ViewGroup tree = (ViewGroup) test.inflate(
				(n).contentView.getLayoutId(), null);
		(n).contentView.reapply(getApplicationContext(), tree);

		// Learns slots 1 to 4 and the icon view from the standard layout.
		findViewIds(tree);
		// build() returns the same Notification each time and reuses views it already holds
		n.contentView = null;
		// Without clearing both views, the next build() with a new style could reuse these
		// standard views.
		n.bigContentView = null;

		/* BigTextStyle */
		if (Build.VERSION.SDK_INT >= 16) {
			// Sample texts: summary 5, big title 6, big text 7, and 8 as the content title.
			Notification.BigTextStyle bigtext = new Notification.BigTextStyle();
			bigtext.setSummaryText("5");
			// setSummaryText also shows the summary
			bigtext.setBigContentTitle("6");
			bigtext.bigText("7");
			builder.setContentTitle("8");
			builder.setStyle(bigtext);

			Notification notification = builder.build();
			// Learns the big-text slots from this notification's big view.
			this.applyBigContentView(notification);
			notification.contentView = null;
			notification.bigContentView = null;

			/* BigListStyle */
			Notification.InboxStyle biglist = new Notification.InboxStyle();
			// Ten inbox lines fill slots 10 to 19, which extractText reads as sub text lines; 9 is
			// this style's content title and a third title candidate.
			String[] events = new String[] { "10", "11", "12",
					"13", "14", "15", "16", "17", "18", "19" };
			biglist.setBigContentTitle("6");
			builder.setContentTitle("9");
			biglist.setSummaryText("5");
			// setSummaryText also shows the summary
			for (int i = 0; i < events.length; i++) {
				String event = events[i];
				biglist.addLine(event);
			}
			builder.setStyle(biglist);
			// Last style built, so no views are cleared afterwards.
			this.applyBigContentView(builder.build());
		}

	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Any exception in parsing is printed and swallowed, so one odd notification does not stop
		// the service.
		try {
			Log.d("NotificationsService", "onAccessibilityEvent:" + event.toString());

			if (event != null) {
				switch (event.getEventType()) {
				case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
					// Only events whose source class is Notification are parsed; other state
					// changes pass through to the break.
					if (event.getClassName().equals(
							Notification.class.getName())) {

						Log.v("NotificationsService", getClass()
								.getSimpleName()
								+ " "
								+ Thread.currentThread().getStackTrace()[2]
										.getMethodName() + "handle notification");

						// The event carries the Notification itself as parcelable data; with none
						// there is nothing to parse.
						Notification notification = (Notification) event
								.getParcelableData();

						String pkgName = event.getPackageName().toString();

						if (notification == null) {
							return;
						}

						// Parse the notification.

						NotificationData result = new NotificationData();

						// Get the app's resources and name
						Resources appResources = null;
						PackageInfo pkgInfo = null;
						ApplicationInfo appInfo = null;
						// If the package is unknown, both icons stay unset and the title falls
						// back to the package name below.
						try {
							appResources = getPackageManager()
									.getResourcesForApplication(pkgName);
							pkgInfo = getPackageManager().getPackageInfo(
									pkgName, 0);
							appInfo = getPackageManager().getApplicationInfo(
									pkgName, 0);
						} catch (PackageManager.NameNotFoundException e) {
							pkgInfo = null;
							appResources = null;
						}

						// Get Small icon.
						if (appResources != null && pkgInfo != null) {
							// The small icon is drawn from the posting app's resources by the
							// notification's icon id, and the large icon starts as the app's own
							// icon.
							result.smallIcon = BitmapFactory.decodeResource(
									appResources, notification.icon);
							result.largeIcon = BitmapFactory.decodeResource(
									appResources, pkgInfo.applicationInfo.icon);

							// An undecodable small icon falls back to the app icon.
							if (result.smallIcon == null) {
								result.smallIcon = result.largeIcon;
							}
						}

						// Get Large icon.
						if (getPrivateField(notification, "largeIcon") != null) {
							// The notification's own large icon, when present, replaces the app
							// icon.
							result.largeIcon = (Bitmap) getPrivateField(
									notification, "largeIcon");
						}

						// Get Timestamp.
						if (notification.when != 0) {
							// A zero time is replaced by the current time, so the timestamp is
							// never 0.
							result.timestamp = notification.when;
						} else {
							result.timestamp = System.currentTimeMillis();
						}

						// Get PendingIntent (Action)
						result.pendingIntent = notification.contentIntent;

						// Notification flag
						result.flags = 1;

						// Get Package name
						result.packageName = pkgName;

						// Get actions
						if (Build.VERSION.SDK_INT >= 16)
							result.actions = getNotificationActions(
									notification, pkgName);

						// Initialize title and content
						result.content = null;
						// Both are reset so the extractText calls below are the only source of
						// title and content.
						result.title = null;

						// Get title, content and sub text
						extractText(notification.contentView, result, "all");

						// From API 16 a second pass reads the big view, or the standard view again
						// when there is none; only non-null results replace the first pass.
						if (Build.VERSION.SDK_INT >= 16) {
							RemoteViews bigContentView = (RemoteViews) getPrivateField(
									notification, "bigContentView");
							if (bigContentView != null) {
								extractText(bigContentView, result, "all");
							} else {
								extractText(notification.contentView, result,
										"all");
							}
						}

						// Use the sub text as content when there is no content
						if (result.content == null
								|| (result.content.equals("") && result.subText != null && !result.subText
										.equals(""))) {
							// Example: content "" and sub text "3 new" gives content "3 new" and
							// no sub text; null content takes the sub text even when that is null.
							result.content = result.subText;
							result.subText = null;
						}

						// If content is still null, use the ticker text
						if (result.content == null)
							result.content = notification.tickerText;

						// Get App name
						if (result.title == null)
							if (pkgInfo != null) {
								// The app label is used only when package info was found;
								// otherwise the raw package name becomes the title.
								result.title = getPackageManager()
										.getApplicationLabel(appInfo);
							} else {
								result.title = pkgName;
							}

						// If both Title and Content are null, don't use the
						// notification
						if (result.title == null && result.content == null)
							break;

						// Get priority
						if (Build.VERSION.SDK_INT >= 16) {
							Integer prio = ((Integer) getPrivateField(
									notification, "priority"));
							// The priority is read by reflection; a missing or unreadable field
							// gives 0.
							result.priority = prio == null ? 0 : prio.intValue();
						} else {
							result.priority = 0;
						}

						// The action must match NotificationCollector's filter, and setPackage
						// keeps the broadcast inside this app.
						Intent intent = new Intent(getPackageName()
								+ UPDATE_ACTION);
						intent.setPackage(getPackageName());
						intent.putExtra("package_name",
								result.packageName);

						String title = null;
						String content = null;
						String packageName = result.packageName;

						if (result.title != null) {
							title = result.title.toString();
						}

						if (result.content != null) {
							content = result.content.toString();
						}

						// Content still null falls back to the sub text, so receivers get
						// whichever text was found.
						if (content == null && result.subText != null) {
							content = result.subText.toString();
						}
						intent.putExtra("title", title);
						intent.putExtra("content", content);
						// The package name travels under both "package_name" and "packagename".
						intent.putExtra("packagename", packageName);
						intent.putExtra("icon", result.largeIcon);
						intent.putExtra("pendingaction", result.pendingIntent);

						NotificationsService.this.sendBroadcast(intent);

						// The flag is process-wide state in AppUtils; when it is set, the same
						// intent goes to a BroadcastRunnable on the handler 3000 ms later.
						if (AppUtils.isLockscreenFlag()) {
							handler.postDelayed(new BroadcastRunnable(this, intent), 3000);
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate() {
		Log.d("NotificationsService", "onCreate");
		// Set before the superclass call so getInstance already returns this service during
		// creation.
		NotificationsService.instance = this;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d("NotificationsService", "onDestroy");
		NotificationsService.instance = null;
		super.onDestroy();
	}

	@Override
	public void onInterrupt() {

	}

	@Override
	public void onRebind(Intent intent) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d("NotificationsService", "onStartCommand");
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	public static NotificationsService getInstance() {
		return NotificationsService.instance;
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		Log.v("NotificationsService", getClass().getSimpleName() + " "
				+ Thread.currentThread().getStackTrace()[2].getMethodName() + "begin");
		
		Log.d("NotificationsService", "onServiceConnected");
		AccessibilityServiceInfo localAccessibilityServiceInfo = new AccessibilityServiceInfo();
		// Replaces the declared configuration at runtime with these literal event and feedback
		// types; notificationTimeout of 100 ms makes the system deliver at most one event of a
		// type per 100 ms.
		localAccessibilityServiceInfo.eventTypes = 64;
		localAccessibilityServiceInfo.notificationTimeout = 100L;
		localAccessibilityServiceInfo.feedbackType = 16;
		setServiceInfo(localAccessibilityServiceInfo);

		Notification localNotification = new Notification();
		localNotification.flags = 64;
		// Runs the service in the foreground with id 1 and a bare notification carrying the
		// literal flags value.
		startForeground(1, localNotification);
		// Called last, so slot ids are learned as soon as the service connects; events parsed
		// before this find no slot views.
		sendTestNotifications();
	}

}
