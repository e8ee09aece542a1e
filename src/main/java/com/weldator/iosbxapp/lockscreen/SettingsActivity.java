/*
 * A settings screen with a toggle that enables the lock screen service and a toggle that asks to
 * make this app the default home. It also has items that open wallpaper choice, effects, an update
 * check, the about page and feedback. The enable state is stored in default SharedPreferences
 * under key_kulockscreen_enable. onResume restarts LockScreenService while it is enabled and
 * resyncs the default-launcher toggle with the actual home app. User actions are logged as Umeng
 * MobclickAgent events.
 */
package com.weldator.iosbxapp.lockscreen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.weldator.iosbxapp.kulauncher.ActivityHolder;
import com.weldator.iosbxapp.kulauncher.BaseActivity2;
import com.weldator.iosbxapp.kulauncher.ChooserForWpActivity;
import com.weldator.iosbxapp.kulauncher.DeviceCheck;
import com.weldator.iosbxapp.kulauncher.EffectActivity;
import com.weldator.iosbxapp.kulauncher.LauncherStatus;
import com.weldator.iosbxapp.lockscreen.prefs.SettingsPrefs;
import com.weldator.iosbxapp.lockscreen.service.LockScreenService;
import com.weldator.iosbxapp.lockscreen.widget.iOS7SettingsTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateListener;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity2 implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * The application context is used for preference reads and writes.
	 */
	Context appContext;
	/**
	 * Holds the update-check progress dialog once it is shown, so it stays reachable outside
	 * onClick.
	 */
	Dialog progressDialog;
	private LinearLayout launcherTipLayout;
	private ToggleButton defaultLauncherToggle;
	private ToggleButton enableToggle;
	private View updateItem;
	private View chooseWallpaperItem;
	private View effectItem;
	private View updateBadge;
	private View aboutItem;
	private View feedbackItem;
	private iOS7SettingsTitleBar titleBar;
	/**
	 * Callback passed to LauncherStatus.checkUpdate, built with this activity.
	 */
	private UmengUpdateListener updateListener = new UpdateCallback(this);
	
	

	/**
	 * Asks the package manager which activity resolves HOME. When no default is set and several
	 * apps qualify, this is normally the system chooser, whose package does not contain ours, so
	 * the result is false.
	 */
	private boolean isDefaultLauncher() {
		boolean isdefault = false;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = getPackageManager()
				.resolveActivity(intent, 0);
		String pkgName = "";
		if (info == null) {
			pkgName = "";
		} else {
			pkgName = info.activityInfo.packageName;
		}
		if (pkgName != null) {
			// contains is used rather than equals, so any package name that includes ours also
			// counts. An unresolved HOME leaves an empty name and gives false.
			if (pkgName.contains(getPackageName())) {
				isdefault = true;
			}
		}
		return isdefault;
	}

	/**
	 * The enable toggle is saved at once with commit, and LockScreenService starts when it is
	 * switched on; switching off only saves and logs. The default-launcher toggle opens the system
	 * chooser only if this app is not already home, then finishes this screen.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == enableToggle) {
			PreferenceManager.getDefaultSharedPreferences(appContext).edit()
					.putBoolean("key_kulockscreen_enable", 
							isChecked).commit();
			if (isChecked) {
				startService(new Intent(this, LockScreenService.class));
			}
			String clickDefaultEvent = isChecked ? "ms_start_lockscreen" : "ms_stop_lockscreen";
			MobclickAgent.onEvent(ActivityHolder.context, clickDefaultEvent);
		} else if (buttonView == defaultLauncherToggle) {
            if (isChecked && !isDefaultLauncher()) {
                Intent localIntent = new Intent(Intent.ACTION_MAIN);
                localIntent.addCategory(Intent.CATEGORY_HOME);
                // Points the HOME intent at the platform's ResolverActivity so the user gets the
                // home-app chooser.
                localIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                startActivity(localIntent);
                finish();
            }
        }
	}

	@Override
	public void onClick(View v) {
		if (v == chooseWallpaperItem) {
			Intent intent = new Intent(this, ChooserForWpActivity.class);
			intent.putExtra("key_start_choose_wp_from",
					"val_from_msettings");
			startActivity(intent);
			overridePendingTransition(R.anim.widget_stack_view_in,R.anim.widget_stack_view_out);
		} else if (v == effectItem) {
			Intent intent = new Intent(this, EffectActivity.class);
			intent.putExtra("key_effect_from",
					"val_from_msettings");
			startActivity(intent);
			overridePendingTransition(R.anim.widget_stack_view_in,
					R.anim.widget_stack_view_out);
		} else if (v == updateItem) {
			// The new-version badge is hidden as soon as the user starts a check.
			updateBadge.setVisibility(View.INVISIBLE);
			String message = getResources().getString(R.string.checking_update);
			ProgressDialog progress = new ProgressDialog(SettingsActivity.this);
			progress.setCanceledOnTouchOutside(true);
			progress.setMessage(message);
			progressDialog = progress;
			progressDialog.show();
			// The check's result comes back through updateListener while the progress dialog is
			// showing.
			LauncherStatus.checkUpdate(SettingsActivity.this, updateListener);
			MobclickAgent.onEvent(ActivityHolder.context, "ms_check_update");
		} else if (v == aboutItem) {
			// 跳到关于界面
			startActivity(new Intent(this, AboutUsActivity.class));
			overridePendingTransition(R.anim.widget_stack_view_in,
					R.anim.widget_stack_view_out);
			MobclickAgent.onEvent(ActivityHolder.context, "ms_about_us");
		} else if (v == feedbackItem) {
			// 反馈
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			overridePendingTransition(R.anim.widget_stack_view_in,
					R.anim.widget_stack_view_out);
			MobclickAgent.onEvent(ActivityHolder.context, "m_feedback");
		}
	}

	/**
	 * When a non-empty go_ms_from extra is present, the screen logs where it was opened from, then
	 * wires the toggles and items.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("go_ms_from");
			if (from != null && !from.equals("")) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("go_ms_from", from);
				ActivityHolder.logEvent("go_mSettings", params);
			}
		}
		appContext = getApplicationContext();
		setContentView(R.layout.mactivity_settings);
		//初始化titlebar
		titleBar = (iOS7SettingsTitleBar)titleBarView;
		titleBar.setLeftText(R.string.done);
		titleBar.setTitleText(R.string.settings);
		
		launcherTipLayout = (LinearLayout) findViewById(R.id.item_default_launcher_tip);
		defaultLauncherToggle = (ToggleButton) findViewById(R.id.tb_default_launcher);
		defaultLauncherToggle.setOnCheckedChangeListener(this);
		enableToggle = (ToggleButton) findViewById(R.id.tb_lockscreen_enable);
		enableToggle.setOnCheckedChangeListener(this);
		boolean enabled = SettingsPrefs.getBoolean(
				appContext,
				"key_kulockscreen_enable");
		// The listener is already attached, so if this changes the toggle's state,
		// onCheckedChanged runs. It rewrites the preference and, for true, starts the service and
		// logs ms_start_lockscreen.
		enableToggle.setChecked(enabled);
		chooseWallpaperItem = findViewById(R.id.item_lsp_settings);
		chooseWallpaperItem.setOnClickListener(this);
		effectItem = findViewById(R.id.item_effect_settings);
		effectItem.setOnClickListener(this);
		updateItem = findViewById(R.id.item_update_settings);
		updateItem.setOnClickListener(this);
		updateBadge = (View) findViewById(R.id.updatetip);
		boolean hasnew = DeviceCheck.hasNewVersion(appContext);
		if (hasnew) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.INVISIBLE);
		}
		aboutItem = findViewById(R.id.item_about_settings);
		aboutItem.setOnClickListener(this);
		feedbackItem = findViewById(R.id.item_feedback_settings);
		feedbackItem.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every resume: the tip is hidden when this app already is home. Otherwise the tip is
	 * shown and the toggle is unchecked.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isDefaultLauncher()) {
			launcherTipLayout.setVisibility(View.GONE);
		} else {
			launcherTipLayout.setVisibility(View.VISIBLE);
			// Unchecking fires the listener, but that branch acts only when checked, so nothing
			// launches.
			defaultLauncherToggle.setChecked(false);
		}
		// The service is started on each resume while enabled; startService on a service that is
		// already running does not create a second instance.
		if (SettingsPrefs.getBoolean(appContext, "key_kulockscreen_enable")) {
			startService(new Intent(this,
					LockScreenService.class));
		}
	}

}
