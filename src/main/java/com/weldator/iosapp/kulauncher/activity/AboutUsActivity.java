/*
 * Shows the about screen. It labels the inherited title bar with back and title strings, inserts
 * the app version name into the app_version format string for the version text, and makes one
 * extra notice view visible only when Application.launcherType is 1.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.R;

public class AboutUsActivity extends TitleBarActivity{
	
	private iOS7SettingsTitleBar titleBar2;
	private TextView versionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);	
		
		titleBar2 = this.titleBar;
		titleBar2.setLeftText(R.string.option_back_title);
		titleBar2.setTitleText(R.string.menu_about);
		
		versionView = (TextView)findViewById(R.id.current_version);		
		versionView.setText(getResources().getString(R.string.app_version, Application.getVersionName()));
		//show the special version notice
		if(Application.launcherType==1){
			TextView isVailedView = (TextView)findViewById(R.id.is_vailed_version);
			isVailedView.setVisibility(View.VISIBLE);
		}
	}


	
}
