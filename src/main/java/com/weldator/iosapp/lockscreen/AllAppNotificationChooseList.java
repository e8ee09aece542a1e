/*
 * Lets the user choose which installed apps have their notifications enabled, storing one boolean
 * per package name in the "single_app" preferences file. onCreate wires the buttons and the
 * select-all box, then starts a LoadAppsTask with this activity. The static helpers take the
 * activity as a parameter, so code outside it can show the progress dialog and fill appList. The
 * adapter's checkedMap holds the pending choices, keyed by package name, until the confirm button
 * writes them. isEnabled reads them back for other classes.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllAppNotificationChooseList extends Activity implements
		View.OnClickListener {
	/**
	 * Preferences file shared by loadSettings, isEnabled and the confirm branch of onClick; keys
	 * are package names and values are booleans.
	 */
	private static String prefsName = "single_app";

	ListView listView;
	AppChooseAdapter adapter;
	List appList;

	ProgressDialog progressDialog;
	Context context;

	CheckBox selectAllBox;
	View loadingView;
	private Button cancelButton;
	private Button saveButton;
	private ImageView backButton;

	public AllAppNotificationChooseList() {
	}

	/**
	 * Returns only packages that have been saved at least once; a package never confirmed here is
	 * absent from the map.
	 */
	public static Map loadSettings(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return (Map) prefs.getAll();
	}

	public static boolean isEnabled(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// The default of true means a package with no stored choice counts as enabled.
		return prefs.getBoolean(packageName, true);
	}

	static void showProgressDialog(AllAppNotificationChooseList list) {
		// The dialog is kept in the activity's field so the code that shows it can later reach it
		// through the same field.
		list.progressDialog = new ProgressDialog(list);
		list.progressDialog.setMessage(list.getString(2131231044));
		list.progressDialog.show();
	}

	// Fills appList with every installed application, sorted by display name.
	static void loadApps(AllAppNotificationChooseList list) {
		// Creates the list if needed and clears it, so a repeated load replaces entries rather
		// than appending duplicates.
		if (list.appList == null) {
			list.appList = new ArrayList();
		}
		list.appList.clear();
		PackageManager pm = list.getPackageManager();
		List<ApplicationInfo> installed = pm.getInstalledApplications(0);
		// Sorting happens before the loop, so appList ends up in display-name order.
		Collections.sort(installed, new ApplicationInfo.DisplayNameComparator(pm));
		for (ApplicationInfo info : installed) {
			AppInfo app = new AppInfo();
			app.name = info.name;
			// ApplicationInfo.name holds the application class name and is often null or empty;
			// the loaded label is used instead.
			if (app.name == null || app.name.length() == 0) {
				app.name = info.loadLabel(pm).toString();
			}
			app.label = info.loadLabel(pm);
			app.packageName = info.packageName;
			app.icon = info.loadIcon(pm);
			list.appList.add(app);
		}
	}

	public void finish(){
		super.finish();
		// Every exit path goes through finish, so cancel, save and back all use the same closing
		// animation.
		overridePendingTransition(2130903055, 2130903057);		
	}
	
	public void onBackPressed() {
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			// Only packages present in checkedMap are written; any others keep their stored value
			// or the default of true.
			Map allSettings = adapter.checkedMap;
			Set<String> key = allSettings.keySet();
			for (String p : key) {
				Boolean enabled = (Boolean) allSettings.get(p);
				context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
						.edit().putBoolean(p, enabled).commit();
			}
			finish();
			break;
		case R.id.active_btn_check:
			// Sets every loaded app to the box's new state, for example checking the box marks all
			// rows true, and the notify call redraws the rows.
			for (Object info : appList) {
				adapter.checkedMap.put(((AppInfo) info).packageName,
						selectAllBox.isChecked());
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130837561);

		listView = (ListView) findViewById(R.id.list);

		context = this;
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		saveButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		selectAllBox = (CheckBox) findViewById(R.id.active_btn_check);
		selectAllBox.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// Starts empty so select-all has a list to loop over before loading finishes.
		appList = new ArrayList();
		loadingView = findViewById(R.id.loading);
		new LoadAppsTask(this).execute(new Void[0]);
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
