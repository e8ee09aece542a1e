/*
 * Robolectric tests for the lock screen itself: LockScreenService starting LockScreenActivity on
 * screen off, the two pager pages (1 is the clock page shown first, 0 the PIN page), passcode
 * set-up and checking, clock refresh, phone calls and the camera drag. The static helpers are
 * shared with LockNotificationsTest: showLock raises the process-wide lock flag and starts the
 * activity the way the service does, typePin clicks digit buttons, setPasscode runs
 * PasswordSetting, and idle drains the main looper. The lock flag and the static notifier outlive
 * a single test, so resetLockState must run after every test that touches them.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.iosapp.lockscreen.utils.AppUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The lock screen: shown at screen off, slide to unlock, passcode, clock, calls, camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockScreenTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The call tests change the call state, and the lock code reads it, which needs this
		// permission.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() throws Exception {
		resetLockState();
	}

	/** The lock screen keeps process-wide state (flag, shared collector); each test starts clean. */
	static void resetLockState() throws Exception {
		// The static field is cleared by reflection with a null target, since it belongs to the
		// class rather than to an instance.
		AppUtils.setLockscreenFlag(false);
		Field shared = LockScreenActivity.class.getDeclaredField("sharedNotifier");
		shared.setAccessible(true);
		shared.set(null, null);
	}

	static void idle() {
		// Runs only tasks already due on the paused main looper; delayed work such as pager
		// settling or the camera start needs idleFor with a duration, as used below.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void lockOn(Context context, boolean on) {
		// The service checks this preference when the screen goes off; false keeps the lock screen
		// from appearing at all.
		PreferenceHelper.putBoolean(context, "key_kulockscreen_enable", on);
	}

	static void setPasscode(String passcode) {
		// SET_NEW asks for the code twice, once to enter it and once to confirm it; the activity
		// finishing after the second entry shows the code was saved.
		ActivityController<PasswordSetting> c = Robolectric.buildActivity(PasswordSetting.class,
				new Intent(RuntimeEnvironment.getApplication(), PasswordSetting.class)
						.putExtra(PasswordSetting.EXTRA_STATUS, PasswordSetting.SET_NEW)).setup();
		typePin(c.get().getWindow().getDecorView(), passcode);
		typePin(c.get().getWindow().getDecorView(), passcode);
		assertTrue(c.get().isFinishing());
	}

	static void typePin(View pad, String pin) {
		int[] ids = { R.id.digit0_button, R.id.digit1_button, R.id.digit2_button, R.id.digit3_button,
				R.id.digit4_button, R.id.digit5_button, R.id.digit6_button, R.id.digit7_button,
				R.id.digit8_button, R.id.digit9_button };
		for (char c : pin.toCharArray()) {
			// Each character maps to ids[c - '0'], so "1234" clicks digit1 to digit4; pin must
			// contain digits only, or the index falls outside the array.
			pad.findViewById(ids[c - '0']).performClick();
		}
		idle();
	}

	/** Starts the lock activity as the screen-off receiver does. */
	static ActivityController<LockScreenActivity> showLock() {
		// The flag is raised before the activity starts, matching the state the service leaves
		// when it shows the lock.
		AppUtils.setLockscreenFlag(true);
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("flag", true))
				.setup();
		idle();
		return c;
	}

	/** Drags the lock page to the PIN page, as a finger does. */
	static void swipeToPinPage(LockScreenActivity activity) {
		ViewPager pager = activity.pager;
		// The drag distance comes from the width, so the pager must already be laid out; the
		// w360dp qualifier gives it a real size.
		assertTrue(pager.getWidth() > 0);
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			// Ten steps of width/12 move about 10/12 of the width (300 of 360 dp); positive
			// offsets pull in the page to the left, so the drag goes from page 1 to page 0.
			pager.fakeDragBy(pager.getWidth() / 12f);
			// In Robolectric this moves the fake clock forward, spacing the drag events 10 ms
			// apart.
			SystemClock.sleep(10);
		}
		pager.endFakeDrag();
		// One second lets the pager finish settling and any unlock that follows take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffWithLockOnShowsLockScreenWithTimeAndDate() {
		lockOn(app, true);
		Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();

		Intent started = nextStarted();
		assertNotNull(started);
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		// The intent must carry the "flag" extra that showLock also sets.
		assertTrue(started.getBooleanExtra("flag", false));

		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
		idle();
		TextView time = (TextView) lock.pager.getRootView().findViewById(R.id.lockscreen_time_text);
		TextView date = (TextView) lock.pager.getRootView().findViewById(R.id.lockscreen_date_text);
		assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{2}"));
		assertTrue(date.getText().length() > 0);
		assertEquals(1, lock.pager.getCurrentItem());
		// FLAG_SHOW_WHEN_LOCKED lets the lock window appear over the system keyguard.
		assertTrue((lock.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
	}

	@Test
	public void bootCompletedStartsLockServiceThatShowsLockAtScreenOff() {
		lockOn(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(LockScreenService.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);

		Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = nextStarted();
		assertNotNull(started);
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void screenOffWithLockOffShowsNothing() {
		lockOn(app, false);
		Robolectric.buildService(LockScreenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void screenOffDuringCallShowsNothing() {
		lockOn(app, true);
		Robolectric.buildService(LockScreenService.class).create();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An off-hook call is expected to keep the screen-off broadcast from showing the lock.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void slideUnlocksWithoutPasscode() {
		LockScreenActivity lock = showLock().get();
		swipeToPinPage(lock);
		assertTrue(lock.isFinishing());
		// Unlocking clears the process-wide flag, unlike the ringing case below, where it stays
		// set.
		assertFalse(AppUtils.isLockscreenFlag());
	}

	@Test
	public void passcodeWrongShowsPromptRightUnlocks() {
		setPasscode("1234");
		assertTrue(PasswordSetting.hasPassword(app));

		LockScreenActivity lock = showLock().get();
		swipeToPinPage(lock);
		assertFalse(lock.isFinishing());
		// With a passcode set, the same swipe only reaches the PIN page and nothing finishes.
		assertEquals(0, lock.pager.getCurrentItem());

		typePin(lock.lockPanel, "1111");
		assertFalse(lock.isFinishing());
		TextView prompt = (TextView) lock.lockPanel.findViewById(R.id.pinPrompt);
		assertEquals(app.getString(R.string.passwordIncorrect), prompt.getText().toString());

		typePin(lock.lockPanel, "1234");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void deleteOnEmptyPadGoesBackToLockPage() {
		setPasscode("1234");
		LockScreenActivity lock = showLock().get();
		swipeToPinPage(lock);
		assertEquals(0, lock.pager.getCurrentItem());
		// Delete on a pad with no digits typed returns the pager to the clock page instead of
		// clearing anything.
		lock.lockPanel.findViewById(R.id.delete_button).performClick();
		idle();
		assertEquals(1, lock.pager.getCurrentItem());
		assertFalse(lock.isFinishing());
	}

	@Test
	public void verifyAndClearRemovesPasscode() {
		setPasscode("1234");
		ActivityController<PasswordSetting> c = Robolectric.buildActivity(PasswordSetting.class,
				new Intent(app, PasswordSetting.class)
						.putExtra(PasswordSetting.EXTRA_STATUS, PasswordSetting.VERIFY_CANCEL)).setup();
		// VERIFY_CANCEL removes the passcode only when it is entered correctly; a wrong code
		// leaves it in place.
		typePin(c.get().getWindow().getDecorView(), "4321");
		assertTrue(PasswordSetting.hasPassword(app));
		typePin(c.get().getWindow().getDecorView(), "1234");
		assertFalse(PasswordSetting.hasPassword(app));
	}

	@Test
	public void timeTickRefreshesClock() {
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		LockScreenActivity lock = showLock().get();
		View amPm = lock.pager.getRootView().findViewById(R.id.amPmText);
		assertEquals(View.VISIBLE, amPm.getVisibility());

		// The setting changes after the activity is showing, so hiding the AM/PM label proves the
		// clock is redrawn on TIME_TICK and not only at creation.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertEquals(View.GONE, amPm.getVisibility());
	}

	@Test
	public void doubleTapSwapsClockAndMusic() {
		PreferenceHelper.putBoolean(app, "key_music_enable", true);
		LockScreenActivity lock = showLock().get();
		View root = lock.pager.getRootView();
		// Three getParent hops from the time text reach the view that takes the taps; this depends
		// on how the layout is nested.
		View lockView = (View) root.findViewById(R.id.lockscreen_time_text).getParent().getParent().getParent();
		View time = root.findViewById(R.id.lockscreen_time_text);
		View music = root.findViewById(R.id.music_controller);
		// The starting state is read rather than assumed, and two clicks in a row count as the
		// double tap that swaps the clock and music views.
		boolean clockShown = time.getVisibility() == View.VISIBLE;

		lockView.performClick();
		lockView.performClick();

		assertEquals(!clockShown, time.getVisibility() == View.VISIBLE);
		assertEquals(clockShown, music.getVisibility() == View.VISIBLE);
	}

	@Test
	public void ringingClosesLockAndCallEndBringsItBack() {
		lockOn(app, true);
		Robolectric.buildService(LockScreenService.class).create();
		ActivityController<LockScreenActivity> c = showLock();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertTrue(c.get().isFinishing());
		// Ringing finishes the activity but leaves the flag set, which is what lets the end of the
		// call bring the lock back.
		assertTrue(AppUtils.isLockscreenFlag());
		// Drains every activity start recorded so far, so the next check sees only the restart
		// after the call.
		while (nextStarted() != null) {
		}

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		Intent again = nextStarted();
		assertNotNull(again);
		assertEquals(LockScreenActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void dragUpFromCameraStartsCamera() {
		LockScreenActivity lock = showLock().get();
		assertTrue(dragFromCamera(lock));
		// Three seconds covers any delay before the camera starts and the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent camera = nextStarted();
		assertNotNull(camera);
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void cameraRefusedWithPasscode() {
		setPasscode("1234");
		LockScreenActivity lock = showLock().get();
		dragFromCamera(lock);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With a passcode set, the drag must not start the camera or finish the lock.
		assertNull(nextStarted());
		assertFalse(lock.isFinishing());
	}

	/** Presses the camera icon and drags up over most of the screen. */
	private boolean dragFromCamera(LockScreenActivity lock) {
		SlideUnlockLayout overlay = lock.overlay;
		View camera = overlay.findViewById(R.id.camera);
		android.graphics.Rect r = new android.graphics.Rect();
		camera.getGlobalVisibleRect(r);
		float x = r.centerX();
		float y = r.centerY();
		long t = SystemClock.uptimeMillis();
		// The return value shows whether the overlay took the DOWN on the camera icon; without
		// that, the moves would not count as a drag.
		boolean down = overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
					y - i * overlay.getHeight() * 0.08f, 0));
		}
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x,
				y - overlay.getHeight() * 0.8f, 0));
		return down;
	}
}
