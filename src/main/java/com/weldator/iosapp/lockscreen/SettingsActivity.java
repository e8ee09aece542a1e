/*
 * Settings screen for the lock screen. It holds toggles for the lock itself, a password, music,
 * one-click lock and shake-to-lock, plus rows that open other screens. One-click and shake each
 * need both their saved preference and an active device admin; when admin is missing, the screen
 * asks for it through a confirm dialog. refreshDisableView, refreshOneClickToggle and
 * refreshShakeToggle bring the views and the running services back in line with the real state
 * after dialogs, admin broadcasts and onResume. The flags set during a visit are reported as
 * analytics events in finish.
 */
package com.weldator.iosapp.lockscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.ControlService;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.service.ShakeDetector;
import com.weldator.iosapp.lockscreen.settings.LockscreenSettings;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.iosapp.lockscreen.utils.AppUtils;
import com.weldator.iosapp.lockscreen.utils.LogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends TitleBarActivity implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final int styleIds[] = { R.drawable.lockscreen_float_image};

	private Context appContext;
	/**
	 * Created together with the activity. It is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver adminReceiver = new AdminStatusReceiver(this);
	private ToggleButton lockEnableToggle;
	private ToggleButton passwordToggle;
	private ToggleButton musicToggle;
	private ToggleButton oneClickToggle;
	private ToggleButton shakeToggle;
	
	/**
	 * These are set in onCreate from the application context, and the admin dialog listeners read
	 * them directly.
	 */
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	/**
	 * Holds whichever confirm or disable-admin dialog was shown last. The cancel listeners set it
	 * to null, and onDestroy dismisses it if it is still set.
	 */
	Dialog dialog;

	private View disableAdminView;
	private View passwordItemView;
	private View helpView;
	private View snsAppView;
	private View aboutView;
	private ImageView snsBadge;
	private View headerView;
	private View extraView;
	private iOS7SettingsTitleBar titleBar9;
	
	/**
	 * Makes the one-click float control match its stored setting: it runs only when the preference
	 * is on and admin is active. On start, the saved position is reset to -1,-1 before the control
	 * is shown. Otherwise the preference is forced to false, so it cannot stay on while admin is
	 * inactive; the float window is also hidden and ControlService is stopped. The method is
	 * static so it can run from any context, not only this screen.
	 */
	static public void applyOneClickState(Context context) {
		
        boolean needOneClick = PreferenceHelper.getBoolean(context, "key_kulockscreen_oneclick_enable", 
        		false) && isAdminActive2(context);
		
		if (needOneClick) {
			com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.savePosX(context, -1);
			com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.savePosY(context, -1);
			
			com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.saveShow(context, true);     	
			context.startService(new Intent(context, ControlService.class));
		}
		else {
			PreferenceHelper.putBoolean(context, "key_kulockscreen_oneclick_enable", false);
			com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.saveShow(context, false);
			context.stopService(new Intent(context, ControlService.class));
		}
	}
	
	/**
	 * Shows the admin confirm dialog with the given OK handler and keeps it in dialog. Cancelling
	 * the dialog goes through OverlayCancelListener, which reverts the toggles.
	 */
	private void showAdminDialog(DialogInterface.OnClickListener listener) {
		dialog = new ConfirmDialog(this, listener);
		dialog.show();
		dialog.setOnCancelListener(new OverlayCancelListener(this));
	}
	
	/**
	 * True only when the stored shake preference is on and the admin component is active; the
	 * preference alone is not enough.
	 */
	private boolean isShakeEnabled() {
		return PreferenceHelper.getBoolean(appContext, "key_kulockscreen_shake_enable",
				false)  && isAdminActive2(this);
	}
	
	/**
	 * Mirrors applyOneClickState for shake.
	 */
	static public void applyShakeState(Context context) {
		boolean needShake = PreferenceHelper.getBoolean(context, "key_kulockscreen_shake_enable", 
				false) && isAdminActive2(context);
		
		if(needShake) {
			ShakeDetector.start(context);
		}else {
			// As with one-click, an off result also clears the saved preference, so a shake
			// setting left on without admin is dropped here.
			PreferenceHelper.putBoolean(context, "key_kulockscreen_shake_enable", false);
			ShakeDetector.stop();
		}
	}

	private boolean isOneClickEnabled() {
		return PreferenceHelper.getBoolean(appContext,
				"key_kulockscreen_oneclick_enable",
				false) && isAdminActive2(this);
	}

	/**
	 * The disable-admin row is shown only while admin is active, that is, only while there is an
	 * admin to remove.
	 */
	final void refreshDisableView() {
		if (isAdminActive2(this)) {
			disableAdminView.setVisibility(View.VISIBLE);
		}
		else {
			disableAdminView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the admin ComponentName for LockScreenReceiver from the given context and asks the
	 * device policy service whether it is active. It is static so the static apply methods can
	 * call it without an activity.
	 */
	public static boolean isAdminActive2(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminComponent = new ComponentName(context, LockScreenReceiver.class);
		return devicePolicyManager.isAdminActive(adminComponent);
	}


	/**
	 * Sets the toggle with its listener detached, so setChecked does not re-enter onCheckedChanged
	 * and either show the admin dialog or rewrite the preference. applyOneClickState then starts
	 * or stops the service to match the toggle.
	 */
	final void refreshOneClickToggle() {
		oneClickToggle.setOnCheckedChangeListener(null);
		oneClickToggle.setChecked(isOneClickEnabled());
		oneClickToggle.setOnCheckedChangeListener(this);
		applyOneClickState(this);
	}
	
	/**
	 * Uses the same detach, set and reattach steps as refreshOneClickToggle, then applies the
	 * shake state.
	 */
	final void refreshShakeToggle() {
		shakeToggle.setOnCheckedChangeListener(null);
		shakeToggle.setChecked(isShakeEnabled());
		shakeToggle.setOnCheckedChangeListener(this);
		applyShakeState(this);
	}

	/**
	 * Each flag is set when the user touches the matching control during this visit. finish sends
	 * one on/off event per changed setting, based on the final state, however many times the
	 * control was flipped.
	 */
	private boolean musicChanged = false;
	private boolean oneClickChanged = false;
	private boolean shakeChanged = false;
	private boolean snsChanged = false;

	@Override
	public void finish() {
		if (shakeChanged) {
			if (isShakeEnabled()) {
				MobclickAgent.onEvent(this, LockscreenSettings.SHAKE_TO_LOCK_ON_EVENT, LockscreenSettings.TAG);
			}
			else {
				MobclickAgent.onEvent(this, LockscreenSettings.SHAKE_TO_LOCK_OFF_EVENT, LockscreenSettings.TAG);
			}
		}
		
		if (oneClickChanged) {
			if (isOneClickEnabled()) {
				MobclickAgent.onEvent(this, LockscreenSettings.TOUCH_TO_LOCK_ON_EVENT, LockscreenSettings.TAG);
			}
			else {
				MobclickAgent.onEvent(this, LockscreenSettings.TOUCH_TO_LOCK_OFF_EVENT, LockscreenSettings.TAG);
			}
		}
		
		if (musicChanged) {
			if (LockscreenSettings.isMusicEnabled(this)) {
				MobclickAgent.onEvent(this, LockscreenSettings.MUSIC_ON_EVENT, LockscreenSettings.TAG);
			}
			else {
				MobclickAgent.onEvent(this, LockscreenSettings.MUSIC_OFF_EVENT, LockscreenSettings.TAG);
			}
		}
		
		if (snsChanged) {
			// Notification status counts as on only if the NotificationsService instance exists
			// when the screen finishes.
			if (NotificationsService.getInstance() != null) {
				MobclickAgent.onEvent(this, LockscreenSettings.NOTIFICATION_ON_EVENT, LockscreenSettings.TAG);
			}
			else {
				MobclickAgent.onEvent(this, LockscreenSettings.NOTIFICATION_OFF_EVENT, LockscreenSettings.TAG);
			}
		}
		
		super.finish();
	}

	/**
	 * The password screen is opened for a result only by the password toggle. For any request or
	 * result code, the toggle is reset to whether a password now exists, with the listener
	 * detached so the screen is not launched again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		passwordToggle.setOnCheckedChangeListener(null);
		passwordToggle.setChecked(PasswordSetting.hasPassword(this));
		passwordToggle.setOnCheckedChangeListener(this);
	}

	/**
	 * Works out which toggle fired. The lock, music, one-click and shake toggles write their
	 * preference at once; the password toggle writes nothing and opens the password screen
	 * instead.
	 */
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == lockEnableToggle) {
			PreferenceHelper.putBoolean(appContext, "key_kulockscreen_enable", isChecked);
		}
		else if (button == passwordToggle) {
			Intent intent = new Intent();
			intent.setClass(this, PasswordSetting.class);
			// An existing password has to be verified before it can be cancelled; with no
			// password, the screen sets a new one. The toggle's new checked value is not used
			// here.
			if (PasswordSetting.hasPassword(this)) {
				intent.putExtra(PasswordSetting.EXTRA_STATUS, PasswordSetting.VERIFY_CANCEL);
			}
			else {
				intent.putExtra(PasswordSetting.EXTRA_STATUS, PasswordSetting.SET_NEW);
			}
			// NO_HISTORY keeps the password screen off the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			this.startActivityForResult(intent, 0);
		}
		else if (button == musicToggle) {
			musicChanged = true;
			PreferenceHelper.putBoolean(appContext, "key_music_enable", isChecked);
		}
		else if (button == oneClickToggle) {
			oneClickChanged = true;
			
			// The preference is saved as on even when admin is missing. If the user then cancels
			// the admin dialog, the refresh in OverlayCancelListener turns the toggle off and
			// clears the preference.
			PreferenceHelper.putBoolean(appContext, "key_kulockscreen_oneclick_enable", isChecked);
			if (isChecked) {
				if (!isAdminActive2(this)) {
					// No service is started on this path. The dialog's OK button only opens the
					// system admin request, and the state is synced again later by the receiver or
					// by onResume.
					showAdminDialog(new EnableOneTouchAdminListener(this))	;	
				}else {
					// With admin already active, this runs the same start sequence as
					// applyOneClickState.
					com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.savePosX(appContext, -1);
					com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.savePosY(appContext, -1);
					
					com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.saveShow(appContext, true);     	
					startService(new Intent(appContext, ControlService.class));	
				}	
			}
			else {				
			    com.weldator.iosapp.lockscreen.floatwindow.PreferenceHelper.saveShow(appContext, false);
				stopService(new Intent(appContext, ControlService.class));
			}
		}else if(button == shakeToggle) {
			shakeChanged = true;
			PreferenceHelper.putBoolean(appContext, "key_kulockscreen_shake_enable", isChecked);
			if(isChecked) {
				if (!isAdminActive2(this)) {
					// The shake detector starts only once admin is active; until then, only the
					// confirm dialog is shown.
					showAdminDialog(new EnableShakeAdminListener(this));	
				}else {
					ShakeDetector.start(this);
				}
			}else {
				ShakeDetector.stop();
			}
		}
	}

	/**
	 * Each row opens a screen with a slide transition. The disable-admin row shows a confirm
	 * dialog instead and returns before startActivity, because intent is still null at that point.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		if (view == aboutView) {
			intent = new Intent();
			intent.setComponent(new ComponentName(this, "com.weldator.iosapp.lockscreen.AboutActivity"));
			MobclickAgent.onEvent(this, "enter_lock_about");
		}
		else if (view == helpView) {
			intent = new Intent(this, ShortcutPickerActivity.class);
			MobclickAgent.onEvent(this, LockscreenSettings.SET_WALL_PAPER_EVENT, LockscreenSettings.TAG);
		}
		else if (view == snsAppView) {
			snsChanged = true;
            intent = new Intent(this, LockShowSnsAppActivity.class);	
            // Writes 0 to the badge value. onResume shows the badge only when the value is 255, so
            // the badge is hidden once this row has been opened.
            PreferenceHelper.putInt(this, "_newtag_snsappnoti", 0);
		}
		else if (view == passwordItemView) {
			intent = new Intent();
			intent.setClass(this, PasswordSetting.class);
			// This row is visible only when a password exists. It opens the password screen to
			// verify the password and then reset it.
			intent.putExtra(PasswordSetting.EXTRA_STATUS, PasswordSetting.VERIFY_RESET);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		else if (view == disableAdminView) {
			DialogInterface.OnClickListener listener = new RemoveAdminClickListener(this);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(R.string.disableadminview)
			.setCancelable(true)
			.setPositiveButton(android.R.string.ok, listener);
			// Stored in dialog so that onDestroy can dismiss it; cancelling it goes to
			// AdminRequestCancelListener.
			dialog = dialogBuilder.create();
			dialog.show();
			dialog.setOnCancelListener(new AdminRequestCancelListener(this));
			return;
		}
		
		this.startActivity(intent);
		overridePendingTransition(R.anim.lockslide_out_left,R.anim.lockslide_in_right);
	}
	
	/**
	 * Sets up the views and listeners, starts LockScreenService, syncs feedback, checks for
	 * updates, registers for push and registers the admin-status receiver.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The admin objects are created before any view or listener exists, because the dialog
		// listeners and RemoveAdminClickListener read them.
		appContext = getApplicationContext();
		devicePolicyManager = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
    	adminComponent = new ComponentName(appContext, LockScreenReceiver.class);

		setContentView(R.layout.lockscreen_settings);

        headerView = this.findViewById(R.id.header);
        titleBar9 = titleBar;
		titleBar9.setTitleText(R.string.title_activity_settings);

		lockEnableToggle = (ToggleButton) this.findViewById(R.id.lockscreen_toggle);
		lockEnableToggle.setOnCheckedChangeListener(this);
		// Unlike the other toggles, this one gets its listener before setChecked. Restoring a
		// checked state therefore fires onCheckedChanged, which writes the same value back.
		lockEnableToggle.setChecked(LockscreenSettings.isLockscreenEnabled(this));

		passwordToggle = (ToggleButton) this.findViewById(R.id.password_toggle);
		// The state is set before the listener is attached, so restoring it does not open the
		// password screen.
		passwordToggle.setChecked(PasswordSetting.hasPassword(this));
		passwordToggle.setOnCheckedChangeListener(this);

		musicToggle = (ToggleButton) this.findViewById(R.id.music_show_toggle);
		musicToggle.setChecked(LockscreenSettings.isMusicEnabled(this));
		musicToggle.setOnCheckedChangeListener(this);

		aboutView = this.findViewById(R.id.about);
		aboutView.setOnClickListener(this);

		passwordItemView = this.findViewById(R.id.password);
		passwordItemView.setOnClickListener(this);

		disableAdminView = this.findViewById(R.id.disable_admin);
		disableAdminView.setOnClickListener(this);
		
		helpView = this.findViewById(R.id.help);
		helpView.setOnClickListener(this);

	    snsAppView = this.findViewById(R.id.sns_app_show);
	    snsAppView.setOnClickListener(this);
	    snsBadge = (ImageView) this.findViewById(R.id.sns_app_show_badge);

		oneClickToggle = (ToggleButton) this.findViewById(R.id.one_click_toggle);
		oneClickToggle.setChecked(isOneClickEnabled());
		oneClickToggle.setOnCheckedChangeListener(this);
		
		shakeToggle = (ToggleButton) this.findViewById(R.id.shake_open_toggle);
		shakeToggle.setChecked(isShakeEnabled());
		shakeToggle.setOnCheckedChangeListener(this);
		
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();

		LogHelper.logInfo("SettingsActivity", "onCreate");
		
		UmengUpdateAgent.update(this);

		startService(new Intent(this, LockScreenService.class));
		
		MobclickAgent.setDebugMode(false);
		
		com.baidu.android.pushservice.c_2.a(getApplicationContext(), AppUtils.getMetaDataString(this, "BD_PUSH_APPKEY"));
		List<String> tagList = new ArrayList<String>();
		tagList.add(AppUtils.getMetaDataString(this, "UMENG_CHANNEL"));
		com.baidu.android.pushservice.c_2.a(getApplicationContext(), tagList);
		
		// Any broadcast with this action triggers the same three refresh calls as onResume.
		IntentFilter f = new IntentFilter("com.weldator.iosapp.AdminStatusChanger");		
		registerReceiver(adminReceiver, f);

		extraView = this.findViewById(R.id.extra);		
		// With this exact package name, the title bar drops its back text and icon. Under any
		// other package name, the title bar shows back text and the header, extra, help and about
		// views are hidden.
		if (getPackageName().equals("com.weldator.iosapp.lockscreen")) {
			titleBar9.setLeftText("");
			titleBar9.findViewById(R.id.backicon_9).setVisibility(View.GONE);
		}else {
			titleBar9.setLeftText(R.string.good_tab_settings);
			headerView.setVisibility(View.GONE);
			extraView.setVisibility(View.GONE);
			helpView.setVisibility(View.GONE);
			aboutView.setVisibility(View.GONE);			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is ignored, for example when the receiver is not
		// registered.
		try {
			unregisterReceiver(adminReceiver);
		}
		catch (Exception e) {}
		// Dismisses a dialog that is still held, so it is not left attached to a destroyed
		// activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Re-reads everything that can change while the screen is away: password row visibility, the
	 * admin row, both toggles (which also start or stop their services) and the badge. It also
	 * starts LockScreenService again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (PasswordSetting.hasPassword(this)) {
			passwordItemView.setVisibility(View.VISIBLE);
		}
		else {
			passwordItemView.setVisibility(View.GONE);
		}
		
		refreshDisableView();
		refreshOneClickToggle();
		refreshShakeToggle();
		
		Intent i = new Intent(appContext, LockScreenService.class);
        appContext.startService(i);

        MobclickAgent.onResume(this);
        
		MobclickAgent.onEvent(this, "enter_lock_settings");
		
		Integer tag = PreferenceHelper.getInt(this, "_newtag_snsappnoti");
		
		// The badge shows only when the stored value is exactly 255; any other value hides it.
		if (tag == 255) {
			snsBadge.setVisibility(View.VISIBLE);
		}
		else {
			snsBadge.setVisibility(View.INVISIBLE);
		}
	}

}
