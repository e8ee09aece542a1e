/*
 * Lists every activity that answers ACTION_CREATE_SHORTCUT in the list view inherited from
 * BaseActivity, and lets ShortcutItemClickListener handle taps. Results for request code 0 are
 * converted to ShortcutData, added to the home's icon pages and confirmed with a toast.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;
import java.util.Vector;

public class ActivityShortcutManagement extends BaseActivity {  
	private AdapterView.OnItemClickListener itemClickListener = new ShortcutItemClickListener(this);
	
	/**
	 * Each resolved activity becomes an item with its icon, label and an explicit intent naming
	 * that activity's component, so a tap reaches exactly that shortcut creator.
	 */
	private void loadShortcutIntents(Vector<ShortcutItem2> shortcuts) {
		PackageManager pm = getPackageManager();
		Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);
		shortcutsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		
		List<ResolveInfo> resInfos = pm.queryIntentActivities(shortcutsIntent, 0);
		for (ResolveInfo resInfo : resInfos) {
			ShortcutItem2 item = new ShortcutItem2();
			item.icon = resInfo.loadIcon(pm);
			item.label = resInfo.loadLabel(pm).toString();
			
			String pkgName = resInfo.activityInfo.applicationInfo.packageName;
			String component = resInfo.activityInfo.name;			
			Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setComponent(new ComponentName(pkgName, component));
			
			item.intent = intent;
			shortcuts.add(item);
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Home home = Application.getInstance().getHome();
		// Without a live home the result is dropped, and super is not called either.
		if (home == null) {
			return;
		}
		
		switch(requestCode) {
		case 0:
			// Cancelled requests and results without data are ignored.
			if (resultCode == RESULT_OK && data != null) {
				ShortcutData shortcut = ShortcutData.fromIntent(data, home.iconRenderer);
				// fromIntent can yield null, in which case no icon is added and no toast is shown.
				if (shortcut != null) {
					home.addIconToPages(home.iconDatabase.createItem(shortcut.title, shortcut.icon, shortcut.intent));
					Toast.makeText(this, String.format(getString(R.string.shortcutCreated), shortcut.title), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode defaults to 1; any other mode leaves the list empty and sets no click listener, but
		// an adapter is still attached.
		int appType = getIntent().getIntExtra("mode", 1);
		Vector<ShortcutItem2> items = new Vector<ShortcutItem2>();
		switch(appType) {
		// Mode 1 lists the activities that can create shortcuts.
		case 1:
			loadShortcutIntents(items);
			listView.setOnItemClickListener(itemClickListener);
			break;
		}
		adapter = new ShortcutAdapter(this, itemLayout, items);
		listView.setAdapter(adapter);
	}
}
