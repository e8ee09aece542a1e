/*
 * Settings screen for lock-screen notifications. One button opens system settings so the
 * notification service can be enabled, and the other opens AllAppNotificationChooseList to pick
 * apps. Each onResume shows the status icon and status view only when
 * NotificationsService.getInstance() returns an instance.
 */
package com.weldator.iosapp.lockscreen;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.umeng.analytics.MobclickAgent;

public class LockShowSnsAppActivity  extends TitleBarActivity implements View.OnClickListener{
	private Button accessibilityButton; 
	private Button appChooserButton;
	private ImageView statusIcon;
	private View statusView;
	private iOS7SettingsTitleBar titleBar7;
	
	public LockShowSnsAppActivity() {

	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		//go to system accessibility settings
		case R.id.btn_auth:
			String fingerPrint = Build.FINGERPRINT;
			// Builds whose fingerprint contains this string get the general settings screen; all
			// others get accessibility settings directly.
			if(fingerPrint.contains("Xiaomi")){
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivity(intent);
			}else{
				Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
				startActivity(intent);
			}
			break;
		//go to app list chooser	
		case R.id.btn_start_game_choose:
			// Uses an explicit component, so the chooser activity inside this app is started.
			ComponentName comp = new ComponentName(LockShowSnsAppActivity.this,
					AllAppNotificationChooseList.class);
			Intent mIntent = new Intent();
			mIntent.setComponent(comp);
			startActivity(mIntent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130837546);
		accessibilityButton = (Button) findViewById(R.id.btn_auth);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		accessibilityButton.setOnClickListener(this);

		appChooserButton = (Button) findViewById(R.id.btn_start_game_choose);
		statusView = (View) findViewById(R.id.status_view);

		appChooserButton.setOnClickListener(this);

		titleBar7 = titleBar;
		titleBar7.setLeftText(2131230743);
		titleBar7.setTitleText(2131231014);
		
	}
	
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		NotificationsService ns = NotificationsService.getInstance();
		// The button is enabled in both branches; only the status indicators change visibility.
		if (ns == null) {
			accessibilityButton.setEnabled(true);
			statusIcon.setVisibility(View.INVISIBLE);
			statusView.setVisibility(View.INVISIBLE);
		} else {
			accessibilityButton.setEnabled(true);
			statusIcon.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.VISIBLE);
		}
		
		
	}

}
