/*
 * An activity base whose setContentView also finds the title bar and wires its left button to
 * close the activity. finish plays a custom exit animation.
 */
package com.weldator.iosapp.common.activity;

import android.app.Activity;

import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;

public class TitleBarActivity extends Activity
{
	public iOS7SettingsTitleBar titleBar;
	BackListener backListener;
	
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.nomoreanim, R.anim.right_to_left);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout passed here must contain this title bar, since its listener is set right
		// after the lookup.
		this.titleBar = ((iOS7SettingsTitleBar)findViewById(R.id.iphoneTitleBar));
		titleBar.setOnLeftClickListener(new TitleBarBackClickListener(this));
	}
}
