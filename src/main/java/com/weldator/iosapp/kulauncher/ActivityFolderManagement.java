/*
 * Lists the launcher's folders under a header row and lets the user create a folder from a picked
 * app, or apply changes made to a folder elsewhere. onCreate takes the database, icon helpers and
 * screen metrics from the running Home and keeps only ItemGroup entries from the collected items.
 * Results return through onActivityResult. Request 1 builds a new folder around one app, and
 * request 2 redraws or deletes the folder held in the application's currentFolder field, which
 * onDestroy clears.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class ActivityFolderManagement extends Activity {
	private LauncherDatabase dbHelper;
	FolderIconAdapter adapter;
	private FontHelper fontManager;
	BitmapTransformer iconLoader;
	ListView listView;
	IconDrawables iconCache;
	ScreenConfig screenMetrics;	
    private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);	
    private AbsListView.OnScrollListener scrollListener = new FolderScrollListener(this);	
	
    public final ViewHolder2 createViewHolder(View paramView)
    {
      // The holder caches one row's icon and label views and sets the shared typeface on the label
      // once.
      ViewHolder2 localViewHolder2 = new ViewHolder2((byte)0);
      localViewHolder2.icon = ((ImageView)paramView.findViewById(R.id.MgmtItemIcon));
      localViewHolder2.label = ((TextView)paramView.findViewById(R.id.MgmtItemName));
      localViewHolder2.label.setTypeface(fontManager.getTypeface());
      return localViewHolder2;
    } 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  Home home = (Home)((Application)getApplication()).homeRef.get();
		  if (home == null) {
			finish();
			return;
		  }

		if (requestCode == 1 && data != null) { // The user has picked an app for a new folder. Deal with the result.
			ItemGroup folder = null;
			String pkg = data.getStringExtra("package");
			String activity = data.getStringExtra("activity");
			AppItem item = home.findItemByKey(pkg, activity);
			// If the picked app cannot be found, no folder is created.
			if (item != null) {
				folder = dbHelper.createFolder("Folder");
				folder.insertItem(item);
				folder.buildBitmap(screenMetrics);
				home.removeFromPages(item);
				// The app is the folder's only item, so its stored position in the folder is 0.
				dbHelper.setItemFolder(item, folder.folderId, 0);
				home.addItemToFirstFreeSlot(folder);
				adapter.add(folder);
			}
		}
			  
		if (requestCode == 2) {
			// On result 1 the current folder's bitmap is rebuilt and redrawn. On result 2 the
			// folder is removed from the pages, the list and the database. Any other result
			// changes nothing.
			if (resultCode == 1) {
				ItemGroup folder = ((Application)getApplication()).currentFolder;
				folder.buildBitmap(screenMetrics);
				home.redrawOnPages(folder);
				adapter.notifyDataSetChanged();
				
			} else if (resultCode == 2) {
			
				ItemGroup folder = ((Application)getApplication()).currentFolder;
				home.removeFromPages(folder);
				adapter.remove(folder);
				dbHelper.deleteFolder(folder);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(2130837537);
	     listView = (ListView)findViewById(R.id.list);
	        
	     Application app = (Application)getApplication();
	     Home hm = app.getHome();
	     if (hm == null || hm.isFinishing()) {
	           finish();
	           return;
	     }
	     hm.waitForIconLoading();
	     for (int i = 1; i <= hm.getWorkspacePageCount(); i++) {
	          hm.getPageView(i).cancelLoading();
	     }

	     fontManager = hm.iconStore;
	     dbHelper = hm.shortcutDb;
	     screenMetrics = hm.config;
	     iconCache = hm.iconRenderer;
	     iconLoader = hm.iconLoader;
	     
	     Vector<AppItem> items = null;
	     items = hm.collectAllItems(true, false);
	        
	     // Filter the apps to only get the folders.
	     int n = 0;
	     // Non-folders are skipped and folders compacted to the front, then the vector is cut to
	     // their count; [app, folder, app, folder] becomes [folder, folder].
	     for (int i = 0; i < items.size(); i++) {
		     AppItem item = items.get(i);
		     if (!(item instanceof ItemGroup)) { // Only ItemGroups.
		           continue;
		      }
	          items.set(n++, item);
		 }
		 items.setSize(n);
		        
		 //  Create a header.
		 int padding = screenMetrics.dpToPx(8);
		 TextView header = new TextView(ActivityFolderManagement.this);
		 header.setTypeface(fontManager.getTypeface());
		 header.setTextSize(TypedValue.COMPLEX_UNIT_SP ,25.0F);
		 header.setPadding(padding, padding * 2, padding, padding * 2);
		 header.setTextColor(Color.WHITE);
		 header.setText(2131231059);
		 // The header is added before setAdapter, which older platform versions require.
		 listView.addHeaderView(header, null, true);
		 adapter = new FolderIconAdapter(ActivityFolderManagement.this, ActivityFolderManagement.this, items);
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(itemClickListener);
		 listView.setOnScrollListener(scrollListener);
	}

	@Override
	protected void onDestroy() {		
		Application app = (Application)getApplication();
		// currentFolder is cleared so no folder stays selected after this screen closes.
		app.currentFolder = null;
		if (adapter != null) {
			adapter.clear();
			adapter.recycleIcons();
		}
		super.onDestroy();
	}
	
}
