/*
 * Shows the about screen. It reuses the base activity's title bar view as a settings-style bar
 * with a back label and a title, and fills a text view with the app's version name.
 */
package com.weldator.iosbxapp.lockscreen;

import android.os.Bundle;
import android.widget.TextView;

import com.weldator.iosbxapp.kulauncher.Application;
import com.weldator.iosbxapp.kulauncher.BaseActivity2;
import com.weldator.iosbxapp.lockscreen.widget.iOS7SettingsTitleBar;

public class AboutUsActivity extends BaseActivity2 {
	
	private iOS7SettingsTitleBar titleBar;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mactivity_about_us);
		//初始化titlebar
		titleBar = (iOS7SettingsTitleBar)titleBarView;
		titleBar.setLeftText(R.string.settings);
		titleBar.setTitleText(R.string.about_us);
		versionText = (TextView)findViewById(R.id.version_name);
		// The version string resource is a format string, and the application's version name is
		// substituted into its placeholder.
		versionText.setText(getResources().getString(R.string.version_name, Application.getVersionName()));
	}


}
