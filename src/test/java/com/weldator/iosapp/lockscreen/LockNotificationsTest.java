/*
 * Robolectric tests that feed the notification service fake accessibility events and check what
 * the lock screen lists, which apps the per-app filter lets through, and what a tap on a row does.
 * Before each test, two apps are installed in the shadow package manager and the service is
 * created and connected. post() wraps a Notification in a notification-state event, hands it to
 * the service and drains the main looper so the lock screen has redrawn before rows() reads the
 * panel back as "title: content" strings. After each test the service is destroyed and the lock
 * state shared with LockScreenTest is reset, so tests don't depend on their order.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.notifications.NotificationsService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Notifications on the lock screen and the per-app filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockNotificationsTest {
	private Application app;
	private ServiceController<NotificationsService> service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		installApp("com.example.mail", "Mail");
		installApp("com.example.chat", "Chat");
		// Only create() runs here, with no start command; the service is ready once the connect
		// callback below has been invoked by hand.
		service = Robolectric.buildService(NotificationsService.class).create();
		// The system calls this once the user has enabled the service.
		Method connected = NotificationsService.class.getDeclaredMethod("onServiceConnected");
		// getDeclaredMethod and setAccessible let the test call the callback whatever its access
		// modifier is.
		connected.setAccessible(true);
		connected.invoke(service.get());
	}

	@After
	public void tearDown() throws Exception {
		// The service goes first; resetLockState then clears the static notifier the lock screen
		// shares, so the next test builds a fresh one.
		service.destroy();
		LockScreenTest.resetLockState();
	}

	private void installApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The filter test finds the chat app in the chooser by this label, "Chat", so the label
		// and the assertion there must match.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private PendingIntent post(String pkg, String title, String text) throws Exception {
		// By default the notification carries a BigTextStyle holding the same text; pass a style,
		// or null, to the other overload to post something different.
		return post(pkg, title, text, new Notification.BigTextStyle().bigText(text));
	}

	private PendingIntent post(String pkg, String title, String text, Notification.Style style) throws Exception {
		Intent open = new Intent(Intent.ACTION_VIEW).setPackage(pkg);
		// The returned PendingIntent wraps an ACTION_VIEW intent for pkg, and the tap tests check
		// that package on the activity the lock screen starts.
		PendingIntent action = PendingIntent.getActivity(app, pkg.hashCode(), open, PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(app).setSmallIcon(android.R.drawable.star_on)
				.setContentTitle(title).setContentText(text).setStyle(style)
				.setContentIntent(action).build();
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(pkg);
		// The event carries the class name and the built Notification as parcelable data, the same
		// fields the system fills for a notification event.
		event.setClassName(Notification.class.getName());
		event.setParcelableData(n);
		service.get().onAccessibilityEvent(event);
		// Without this drain, work the service posts to the main thread would not have reached the
		// panel when the caller asserts.
		LockScreenTest.idle();
		return action;
	}

	/** Title and text of each notification row on the lock screen. */
	private List<String> rows(LockScreenActivity lock) {
		// The panel is looked up from the window root because it lies outside the pager.
		ViewGroup panel = (ViewGroup) lock.pager.getRootView().findViewById(R.id.notification_panel);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			View row = panel.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.content)).getText());
		}
		return rows;
	}

	@Test
	public void postedNotificationsAreListedOnTheLockScreen() throws Exception {
		LockScreenActivity lock = LockScreenTest.showLock().get();
		post("com.example.mail", "Mail", "2 new mails");
		// A null style checks that a plain notification without BigTextStyle is still listed with
		// its content text.
		post("com.example.chat", "Anna", "Lunch at one?", null);
		List<String> rows = rows(lock);
		assertEquals(rows.toString(), 2, rows.size());
		assertTrue(rows.contains("Mail: 2 new mails"));
		assertTrue(rows.toString(), rows.contains("Anna: Lunch at one?"));
	}

	@Test
	public void appSwitchedOffInFilterStaysOffTheLockScreen() throws Exception {
		// Runs AsyncTasks on the calling thread, so the chooser has loaded the installed apps by
		// the time setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AllAppNotificationChooseList chooser = Robolectric.buildActivity(AllAppNotificationChooseList.class).setup().get();
		LockScreenTest.idle();
		ListView list = (ListView) chooser.findViewById(R.id.list);
		View chatRow = null;
		for (int i = 0; i < chooser.adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row for each position; clicking the
			// Chat row is expected to switch that app off.
			View row = chooser.adapter.getView(i, null, list);
			if ("Chat".equals(((TextView) row.findViewById(R.id.notifi_app_item_name)).getText().toString())) {
				chatRow = row;
				list.performItemClick(row, i, i);
			}
		}
		assertNotNull(chatRow);
		// The choice only takes effect through confirm; isEnabled is checked straight after it.
		chooser.findViewById(R.id.btn_confirm).performClick();
		assertFalse(AllAppNotificationChooseList.isEnabled(app, "com.example.chat"));
		assertTrue(AllAppNotificationChooseList.isEnabled(app, "com.example.mail"));

		LockScreenActivity lock = LockScreenTest.showLock().get();
		post("com.example.mail", "Mail", "2 new mails");
		post("com.example.chat", "Chat", "Hi there");
		List<String> rows = rows(lock);
		assertEquals(1, rows.size());
		assertEquals("Mail: 2 new mails", rows.get(0));
	}

	@Test
	public void tapOnRowUnlocksAndSendsItsIntent() throws Exception {
		LockScreenActivity lock = LockScreenTest.showLock().get();
		post("com.example.mail", "Mail", "2 new mails");
		ViewGroup panel = (ViewGroup) lock.pager.getRootView().findViewById(R.id.notification_panel);
		panel.getChildAt(0).performClick();
		LockScreenTest.idle();
		assertTrue(lock.isFinishing());
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertNotNull(sent);
		assertEquals("com.example.mail", sent.getPackage());
	}

	@Test
	public void tapOnRowWithPasscodeAsksForItFirst() throws Exception {
		// With a passcode set, a tap should open the PIN page (page 0) rather than unlock, and the
		// mail intent is only sent after the right PIN.
		LockScreenTest.setPasscode("1234");
		LockScreenActivity lock = LockScreenTest.showLock().get();
		post("com.example.mail", "Mail", "2 new mails");
		ViewGroup panel = (ViewGroup) lock.pager.getRootView().findViewById(R.id.notification_panel);
		panel.getChildAt(0).performClick();
		LockScreenTest.idle();
		assertFalse(lock.isFinishing());
		assertEquals(0, lock.pager.getCurrentItem());
		LockScreenTest.typePin(lock.lockPanel, "1234");
		assertTrue(lock.isFinishing());
		assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getPackage());
	}

	@Test
	public void serviceScreenShowsStateAndOpensAccessibilitySettings() throws Exception {
		LockShowSnsAppActivity screen = Robolectric.buildActivity(LockShowSnsAppActivity.class).setup().get();
		// btn_auth is expected to open the system accessibility settings, where the user enables
		// the service, and btn_start_game_choose to open the per-app filter.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.status_view).getVisibility());
		screen.findViewById(R.id.btn_auth).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		screen.findViewById(R.id.btn_start_game_choose).performClick();
		assertEquals(AllAppNotificationChooseList.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
