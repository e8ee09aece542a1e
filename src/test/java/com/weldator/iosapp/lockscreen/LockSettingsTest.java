/*
 * Drives the lock screen settings screen, the wallpaper choosers, shake detection and the
 * one-touch bubble through Robolectric, then checks what reaches preferences, the device policy
 * shadow, the keyguard and the started intents. Shake and one-touch locking depend on the device
 * admin for the LockScreenReceiver component, so each test first grants or withholds that admin.
 * setUp fills the shared app, admin and dpm fields before every test. tearDown stops the static
 * ShakeDetector and calls LockScreenTest.resetLockState so that sensor listeners and lock state do
 * not carry into the next test. Posted work is flushed by idling the main looper, and where the
 * code under test reads the wall clock or uses its own threads, the tests sleep and poll.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.weldator.iosapp.lockscreen.floatwindow.FloatWindowController;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.ControlService;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.service.ShakeDetector;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** Lock screen settings, lock wallpaper, device admin, shake and one-touch lock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockSettingsTest {
	/**
	 * The application every test runs against; system services, preferences and recorded intents
	 * are all read through it.
	 */
	private Application app;
	/**
	 * The admin component that ACTION_ADD_DEVICE_ADMIN must name, and the one set active on the
	 * DevicePolicyManager shadow to grant admin rights.
	 */
	private ComponentName admin;
	private DevicePolicyManager dpm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		admin = new ComponentName(app, LockScreenReceiver.class);
		dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Granted up front so activities and services built in the tests run as if the user had
		// allowed phone state access.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() throws Exception {
		// ShakeDetector is static, so a detector started in one test would keep its sensor
		// listener into the next unless it is stopped here.
		ShakeDetector.stop();
		LockScreenTest.resetLockState();
	}

	/**
	 * Reads the keyguard's locked flag, which the tests take as the sign that the code under test
	 * locked the device.
	 */
	private boolean locked() {
		return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	/**
	 * Looks the toggle up by id on each call, so the helper also works on the recreated activity.
	 */
	private static ToggleButton toggle(SettingsActivity s, int id) {
		return (ToggleButton) s.findViewById(id);
	}

	@Test
	public void togglesKeepTheirStateAfterRestart() {
		// The admin is active before the screen is built, so the reopened screen is expected to
		// show disable_admin as well as the saved toggles.
		shadowOf(dpm).setActiveAdmin(admin);
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity s = c.get();
		// Setting up the settings screen starts LockScreenService, which is the first recorded
		// service.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		toggle(s, R.id.lockscreen_toggle).performClick();
		toggle(s, R.id.music_show_toggle).performClick();
		toggle(s, R.id.one_click_toggle).performClick();
		toggle(s, R.id.shake_open_toggle).performClick();
		// Runs the first activity to the end of its lifecycle, so the second instance can only get
		// the toggle states from storage.
		c.pause().stop().destroy();

		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(toggle(again, R.id.lockscreen_toggle).isChecked());
		assertTrue(toggle(again, R.id.music_show_toggle).isChecked());
		assertTrue(toggle(again, R.id.one_click_toggle).isChecked());
		assertTrue(toggle(again, R.id.shake_open_toggle).isChecked());
		// The passcode toggle was never clicked, so it must stay off after the restart.
		assertFalse(toggle(again, R.id.password_toggle).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.disable_admin).getVisibility());
	}

	@Test
	public void passcodeToggleOpensPasscodeSetting() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Drains the activities started during setup, so the next intent read is the one the
		// passcode toggle starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		toggle(s, R.id.password_toggle).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswordSetting.class.getName(), next.getComponent().getClassName());
		// Turning the passcode on opens PasswordSetting with the SET_NEW status, which asks for a
		// new code.
		assertEquals(PasswordSetting.SET_NEW, next.getStringExtra(PasswordSetting.EXTRA_STATUS));
	}

	@Test
	public void oneTouchAsksForAdminAndStartsOnceGranted() {
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity s = c.get();
		// With no admin, switching one-touch on opens a warning dialog; the test ticks its read
		// check and then presses OK, which sends the admin request.
		toggle(s, R.id.one_click_toggle).performClick();
		s.dialog.findViewById(R.id.dm_warning_read_check).performClick();
		s.dialog.findViewById(R.id.lockscreen_ok).performClick();
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// Drains the services started so far, so the check at the end sees only the service
		// started because the admin was enabled.
		while (shadowOf(app).getNextStartedService() != null) {
		}

		shadowOf(dpm).setActiveAdmin(admin);
		// Delivers the admin-enabled broadcast by hand, as the system would after the user
		// accepts; the open screen must show the change once the main looper runs.
		new LockScreenReceiver().onReceive(app, new Intent(android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toggle(s, R.id.one_click_toggle).isChecked());
		assertEquals(View.VISIBLE, s.findViewById(R.id.disable_admin).getVisibility());
		assertEquals(ControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	@Config(application = com.weldator.iosapp.kulauncher.Application.class)
	public void builtInWallpaperChosenShowsOnLockScreen() {
		// Runs AsyncTask work inline on the calling thread, so loading and saving finish before
		// the next looper idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DrawableChooserActivity chooser = Robolectric.buildActivity(DrawableChooserActivity.class).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.lv_first_align_tools);
		shadowOf(Looper.getMainLooper()).idle();
		// Three built-in wallpapers are offered, and the one at position 1 is picked below.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The preview fills the screen, the tip at the top clear of the buttons at the bottom.
		View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Equal heights mean the preview dialog covers the whole w360dp-h640dp window.
		assertEquals(chooser.getWindow().getDecorView().getHeight(), preview.getHeight());
		assertTrue(preview.findViewById(R.id.prompt).getBottom() < ((View) preview.findViewById(R.id.set).getParent()).getTop());
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		// Two seconds of looper time let any delayed save or dismissal run before the preference
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// _wallpaperbg holds the index of the chosen built-in wallpaper, here 1 for the second
		// grid item.
		assertEquals(1, PreferenceHelper.getInt(app, "_wallpaperbg"));

		LockScreenActivity lock = LockScreenTest.showLock().get();
		BitmapDrawable bg = (BitmapDrawable) lock.pager.getBackground();
		// Robolectric bitmaps decoded from resources keep the resource name in their description,
		// which ties the lock screen background to built-in wallpaper 1.
		assertTrue(shadowOf(bg.getBitmap()).getDescription().contains("lockscreen_theme_wallpaper_1"));
	}

	@Test
	@Config(application = com.weldator.iosapp.kulauncher.Application.class)
	public void pickedImageIsPreviewedAndSavedAsLockWallpaper() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// One fake gallery activity is registered for both GET_CONTENT image picking and
		// SET_WALLPAPER, so the picker must list exactly one entry.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "com.example.gallery.Pick";
		gallery.activityInfo.applicationInfo = new ApplicationInfo();
		gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
		gallery.nonLocalizedLabel = "Gallery";
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), gallery);

		ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.resolver);
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the only row must start GET_CONTENT for a result, aimed at the gallery's
		// package.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("com.example.gallery", request.getComponent().getPackageName());

		// A real 40x60 PNG is written to the cache dir and returned as the pick result's data URI,
		// so the decoder has a file to read.
		File image = new File(app.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.wp_preview);
		// the image loader decodes on its own threads
		for (int i = 0; i < 100 && !(preview.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(preview.getDrawable() instanceof BitmapDrawable);
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A picked image stores 255 here instead of a built-in index such as 1, and its pixels are
		// saved to lockscreen_wp in the files dir.
		assertEquals(255, PreferenceHelper.getInt(app, "_wallpaperbg"));
		assertTrue(new File(app.getFilesDir(), "lockscreen_wp").length() > 0);
	}

	@Test
	public void shakeWithAdminLocksTheDevice() throws Exception {
		shadowOf(dpm).setActiveAdmin(admin);
		// The admin is active but shake is still off in preferences, so this shake must not lock.
		shake();
		assertFalse(locked());

		// With the preference on, the same shake must now lock the device.
		PreferenceHelper.putBoolean(app, "key_kulockscreen_shake_enable", true);
		shake();
		assertTrue(locked());
	}

	@Test
	public void shakeWithoutAdminIsSwitchedOff() throws Exception {
		PreferenceHelper.putBoolean(app, "key_kulockscreen_shake_enable", true);
		// With shake enabled but no admin, the shake does not lock and the preference is switched
		// off; a false from getBoolean with default true proves a false was stored.
		shake();
		assertFalse(locked());
		assertFalse(PreferenceHelper.getBoolean(app, "key_kulockscreen_shake_enable", true));
	}

	/** Starts shake detection as the settings do and shakes hard. */
	private void shake() throws InterruptedException {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		// Stops any earlier detector so that applyShakeState registers anew against the
		// accelerometer just added.
		ShakeDetector.stop();
		SettingsActivity.applyShakeState(app);
		// A gravity-only reading, then x swings of +100 and -100: two large changes in opposite
		// directions.
		float[][] readings = { { 0, 0, 9.8f }, { 100, 0, 9.8f }, { -100, 0, 9.8f } };
		for (float[] values : readings) {
			// the detector times readings with the wall clock
			Thread.sleep(100);
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accel).setValues(values).build());
		}
		// Idles the main looper so a lock posted by the detector runs before locked() is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floating bubble the one-touch service shows. */
	private FloatWindowController bubble() {
		// Searches the views added to the WindowManager for the bubble; returns null when
		// ControlService has not added one.
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatWindowController) {
				return (FloatWindowController) v;
			}
		}
		return null;
	}

	@Test
	public void bubbleTapLocksAndDragPlaceIsKept() {
		shadowOf(dpm).setActiveAdmin(admin);
		PreferenceHelper.putBoolean(app, "key_kulockscreen_oneclick_enable", true);
		// With the admin active and the preference on, applyOneClickState starts ControlService;
		// Robolectric only records the start, so the service is then built directly.
		SettingsActivity.applyOneClickState(app);
		assertEquals(ControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ServiceController<ControlService> service = Robolectric.buildService(ControlService.class).create();
		FloatWindowController bubble = bubble();
		assertNotNull(bubble);

		// A plain tap on the bubble must lock the device.
		bubble.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(locked());

		// x and y are read from this LayoutParams object after the drag, so the drag is expected
		// to move the bubble through it.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bubble.getLayoutParams();
		long t = android.os.SystemClock.uptimeMillis();
		// DOWN at (10,10), five MOVEs 20 ms apart stepping from (62,302) to (70,310), then UP at
		// (70,310) at 200 ms.
		bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			bubble.dispatchTouchEvent(rawAt(t + i * 20, MotionEvent.ACTION_MOVE, 60 + i * 2, 300 + i * 2));
		}
		bubble.dispatchTouchEvent(rawAt(t + 200, MotionEvent.ACTION_UP, 70, 310));
		// Five seconds of looper time let any settling animation and position save finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int x = lp.x;
		int y = lp.y;
		// A recreated service must put its bubble where the dragged one ended, and the last check
		// rules out both coordinates still being 0.
		service.destroy();
		Robolectric.buildService(ControlService.class).create();
		WindowManager.LayoutParams shown = (WindowManager.LayoutParams) bubble().getLayoutParams();
		assertEquals(x, shown.x);
		assertEquals(y, shown.y);
		assertTrue(y > 0 || x > 0);
	}

	/**
	 * Down time and event time are both set to time, so each MOVE carries its own down time rather
	 * than the gesture's start.
	 */
	private static MotionEvent rawAt(long time, int action, float x, float y) {
		return MotionEvent.obtain(time, time, action, x, y, 0);
	}

	@Test
	public void disablingAdminRemovesItAndTurnsBothOff() {
		shadowOf(dpm).setActiveAdmin(admin);
		PreferenceHelper.putBoolean(app, "key_kulockscreen_oneclick_enable", true);
		PreferenceHelper.putBoolean(app, "key_kulockscreen_shake_enable", true);
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(toggle(s, R.id.one_click_toggle).isChecked());

		// disable_admin asks for confirmation; the positive button must remove the admin, clear
		// both admin-based toggles and hide the button.
		s.findViewById(R.id.disable_admin).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dpm.isAdminActive(admin));
		assertFalse(toggle(s, R.id.one_click_toggle).isChecked());
		assertFalse(toggle(s, R.id.shake_open_toggle).isChecked());
		assertEquals(View.GONE, s.findViewById(R.id.disable_admin).getVisibility());
	}

	@Test
	public void adminDisabledInSystemSettingsTurnsBothOff() {
		shadowOf(dpm).setActiveAdmin(admin);
		PreferenceHelper.putBoolean(app, "key_kulockscreen_oneclick_enable", true);
		PreferenceHelper.putBoolean(app, "key_kulockscreen_shake_enable", true);
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		// Removes the admin behind the screen's back, then delivers the system's disabled
		// broadcast so that the receiver turns both preferences off and the open screen updates.
		dpm.removeActiveAdmin(admin);
		new LockScreenReceiver().onReceive(app, new Intent(android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();

		// The default of true means only a stored false passes these checks.
		assertFalse(PreferenceHelper.getBoolean(app, "key_kulockscreen_oneclick_enable", true));
		assertFalse(PreferenceHelper.getBoolean(app, "key_kulockscreen_shake_enable", true));
		assertFalse(toggle(s, R.id.shake_open_toggle).isChecked());
	}
}
