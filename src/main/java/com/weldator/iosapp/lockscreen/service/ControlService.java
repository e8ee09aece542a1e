/*
 * Runs as a sticky service that measures the screen and decides whether to show a floating bubble,
 * both on creation and on every configuration change. On first run the decision is cached in
 * preferences from whether the device has a navigation bar. The one LayoutParams built in onCreate
 * supplies the flags the bubble is shown with.
 */
package com.weldator.iosapp.lockscreen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.weldator.iosapp.lockscreen.floatwindow.FloatWindowController;
import com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper;
import com.weldator.iosapp.lockscreen.floatwindow.TouchArea;

public class ControlService extends Service {
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private int width;
	private int height;
	private int posX;
	private int posY;

	private FrameLayout overlayView;
	private FloatWindowController floatController;
	private TouchArea touchController;
	private KeyguardManager keyguardManager;

	/**
	 * When the bubble is enabled, it is shown and the TouchArea is removed. Any exception,
	 * including one from an unset controller, is swallowed and ends the update silently.
	 */
	private void updateState() {
		try {
			boolean enableFloatWindow = PreferenceHelper.getPrefs(this).getBoolean("float_wnd_show", false);
			// the two lookups only differ when the key has never been stored
			if (enableFloatWindow != PreferenceHelper.getPrefs(this).getBoolean("float_wnd_show", true)) {
				boolean hasNavigationBar = PreferenceHelper.getPrefs(this).getBoolean("has_navigation_bar", false);
				if (hasNavigationBar != PreferenceHelper.getPrefs(this).getBoolean("has_navigation_bar", true)) {
					boolean hasPermanentMenuKey = ViewConfiguration.get(this)
							.hasPermanentMenuKey();
					boolean hasHardwareBackButton = KeyCharacterMap
							.deviceHasKey(KeyEvent.KEYCODE_BACK);
					SharedPreferences.Editor editor = PreferenceHelper.getPrefs(this)
							.edit();
					// A device counts as having a navigation bar only if it has neither a
					// permanent menu key nor a hardware back key; for example, a phone with a
					// hardware back key stores false.
					editor.putBoolean("has_navigation_bar",
							!(hasPermanentMenuKey || hasHardwareBackButton));
					editor.commit();
					hasNavigationBar = true;
				}
				// The navigation-bar answer also becomes the bubble's enabled state, saved with
				// saveShow and used for this call.
				if (hasNavigationBar) {
					PreferenceHelper.saveShow(this, true);
					enableFloatWindow = true;
				} else {
					PreferenceHelper.saveShow(this, false);
					enableFloatWindow = false;
				}
			}

			if (enableFloatWindow) {
				floatController.showBubble(layoutParams.flags);
				touchController.removeFromWindow();
			}
		} catch (Exception e) {
		}
	}

	private boolean refreshDisplay(Context paramContext) {
		boolean reload = true;
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		} catch (Exception e) {
			reload = true;
		}
		return reload;
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		refreshDisplay(this);
		updateState();
	}

	@Override
	public void onCreate() {
		this.floatController = new FloatWindowController(this);
		this.touchController = new TouchArea(this);
		refreshDisplay(this);
		this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if (this.touchController != null) {
			this.touchController.updateLayout(this.posX, this.posY, this.width, this.height);
		}

		this.layoutParams = new WindowManager.LayoutParams();
		boolean keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
		boolean screenOn = ((PowerManager) getSystemService(POWER_SERVICE))
				.isScreenOn();

		// On the lock screen or with the screen off, TYPE_SYSTEM_ERROR lets the window appear
		// above the keyguard; otherwise the lower TYPE_PRIORITY_PHONE layer is used.
		if (keyguardLocked || !screenOn) {
			this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		} else {
			this.layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		}

		this.layoutParams.format = 1;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		// Together with FLAG_NOT_FOCUSABLE, this flag lets the window interact with the input
		// method. It is added only when run_assist is false or unset and the device is unlocked
		// with the screen on.
		if ((!PreferenceHelper.getPrefs(this).getBoolean("run_assist", false)
				&& !keyguardLocked && screenOn)) {
			this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		}
		// -1 means no brightness override, so the window keeps the system brightness.
		this.layoutParams.screenBrightness = -1.0F;
		// Must come last, because it reads layoutParams.flags and uses both controllers created
		// above.
		updateState();

		Log.d("debug", "ControlService onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopForeground(true);

		// removeView throws for a view that is not attached, so the overlay is removed only when
		// it has a parent.
		if(this.overlayView != null)
			if(this.overlayView.getParent() != null){
				this.windowManager.removeView(this.overlayView);
				Log.e("ljz", "mTouchArea != null");
			}

		this.layoutParams = null;
		this.windowManager = null;

		floatController.removeFromWindow();
		touchController.removeFromWindow();
		Log.e("ljz", "onDestory");
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		super.onStartCommand(paramIntent, paramInt1, paramInt2);

		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}	
}
