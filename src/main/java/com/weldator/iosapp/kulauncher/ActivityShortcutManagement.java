/*
 * Builds a list of every activity that answers the create-shortcut action. After the user picks
 * one and it returns a result, the new shortcut is stored and placed in the first free slot on the
 * home screen. onCreate fills the list only in mode 1, which is the default when the intent has no
 * mode, and then hands it to an adapter. listView, launcherState and workspaceModel are fields of
 * the base class.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ActivityShortcutManagement extends BaseListActivity {
    private AdapterView.OnItemClickListener itemClickListener = new ShortcutItemClickListener(this);

    private void addResolvedActivities(Vector<DrawableEntry> appList) {
        PackageManager packageManager = getPackageManager();

        // The query intent carries no data. Each result gets its own intent aimed at its exact
        // component, kept in the entry's tag.
        Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT", null);
        shortcutIntent.addCategory("android.intent.category.DEFAULT");

        List activities = packageManager.queryIntentActivities(shortcutIntent, 0);
        for (Iterator iter = activities.iterator(); iter.hasNext();) {
            ResolveInfo resolveInfo = (ResolveInfo) iter.next();
            DrawableEntry item = new DrawableEntry();
            item.icon = resolveInfo.loadIcon(packageManager);
            item.title = resolveInfo.loadLabel(packageManager).toString();
            // The package comes from the application info and the class from the activity info, so
            // the component points at that single activity.
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            String className = resolveInfo.activityInfo.name;

            Intent shortcutLookupIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
            shortcutLookupIntent.addCategory("android.intent.category.DEFAULT");
            shortcutLookupIntent.setComponent(new ComponentName(packageName, className));

            item.tag = shortcutLookupIntent;
            appList.add(item);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Without a Home the result is dropped for every request code, including ones that would
		  // go to the superclass.
		  Home home = Application.getInstance().getHome();
		  if (home == null) {
		       return;
		  }
		  
		  switch (requestCode) {
			  case 0:
			  	// Only an OK result with data creates a shortcut, and a null result from
			  	// fromShortcutIntent is ignored.
			  	if (resultCode == RESULT_OK && data != null) {
			  		BitmapTransformer cache = home.iconLoader;
			  		LauncherShortcutInfo shortcutInfo = LauncherShortcutInfo.fromShortcutIntent(data);
			  		if (shortcutInfo != null) {
			  		    AppItem item = (AppItem)home.shortcutDb.createShortcut(shortcutInfo.title, shortcutInfo.icon, shortcutInfo.intent);
			  		    home.addItemToFirstFreeSlot(item);
			  			// The shortcut title is passed as the format argument of the confirmation
			  			// text.
			  			Toast.makeText(this, String.format(getString(2131231145), shortcutInfo.title), Toast.LENGTH_SHORT).show();
			  		}
			  	}
			  	break;
	
			  default:
		        super.onActivityResult(requestCode, resultCode, data);
			    break;
	    }
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode defaults to 1, so a plain start lists shortcut providers; any other mode leaves the
        // list empty and without a click listener.
        int mode = getIntent().getIntExtra("mode", 1);

        Vector<DrawableEntry> dataSource = new Vector();
        switch (mode) {
        case 1:
			addResolvedActivities(dataSource);
        	listView.setOnItemClickListener(itemClickListener);
        	break;
        }
        
    	launcherState = new AppIconAdapter(this, workspaceModel, dataSource);
    	listView.setAdapter(launcherState);
    }
}
