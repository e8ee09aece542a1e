/*
 * Lists the home's folders under a header row and manages them through activity results. onCreate
 * waits for the home loader, commits pending page changes, keeps only the FolderInfo entries of
 * the collected icons and hands them to a FolderAdapter. Request 1 wraps the returned app in a new
 * folder, stores it and adds it to the pages and the list. Request 2 reads the folder from the
 * application's config and either refreshes it or deletes it, depending on the result. The config
 * is cleared when the activity is destroyed.
 */
package com.weldator.iosbxapp.kulauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class ActivityFolderManagement extends Activity {
	private AppStore iconCache;
	private IconDatabase database;
	LayoutMetrics folderItem;
	BadgeDrawer iconSettings;
	IconRenderer appList;
	FolderAdapter adapter;
	ListView listView;

	private android.widget.AdapterView.OnItemClickListener itemClickListener =
			new FolderItemClickListener(this);

	private android.widget.AbsListView.OnScrollListener scrollListener = new FolderListScrollListener(this);

	/**
	 * Looks up the icon and title views of a row and applies the store's typeface to the title.
	 */
	public final FolderViewHolder createViewHolder(View view) {
		FolderViewHolder holder = new FolderViewHolder((byte) 0);
		holder.icon = ((ImageView) view.findViewById(2131165187));
		holder.title = ((TextView) view.findViewById(2131165188));
		holder.title.setTypeface(this.iconCache.getTypeface());
		return holder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Home home = (Home) ((Application) super.getApplication()).homeReference.get();
		if (home == null) {
			super.finish();
		} else {

			if ((requestCode == 1) && (intent != null)) {
				// Finds the app by its package and activity extras; when no item matches, the
				// folder list stays unchanged.
				LauncherItem item = home.findItemByKey(new Object[]{intent.getStringExtra("package"), intent.getStringExtra("activity")});
				if (item != null) {
					// The new folder is named "Folder", holds the item at position 0, and has its
					// icon rebuilt from that item before it is added to the pages.
					FolderInfo folder = this.database.createFolder("Folder");

					folder.addItem(item);
					folder.updateIcon(this.folderItem);

					home.containsItem(item);
					this.database.addToFolder(item, folder.folderId, 0);
					home.addIconToPages(folder);
					this.adapter.add(folder);
				}
			}

			if (requestCode == 2) {
				// On result 1, which ActivityAppManagement sets after adding an item, the folder's
				// icon is rebuilt and its page icon replaced. On result 2, the folder is removed
				// from the list and deleted from the database.
				if (resultCode == 1) {
					FolderInfo folder = ((Application) super.getApplication()).config;
					folder.updateIcon(this.folderItem);
					home.removeIconFromPages(folder);
					this.adapter.notifyDataSetChanged();
				} else if (resultCode == 2) {
					FolderInfo folder = ((Application) super.getApplication()).config;
					home.containsItem(folder);
					this.adapter.remove(folder);
					this.database.deleteFolder(folder);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(2130837514);
		this.listView = ((ListView) findViewById(2131165186));
		Home home = ((Application) super.getApplication()).getHome();

		if ((home == null) || (home.isFinishing())) {
			super.finish();

		} else {
			home.waitForLoader();
			for (int i = 1; i <= home.getPageCount(); i++) {
				home.getIconPage(i).commitPendingChanges();
			}

			this.iconCache = home.appStore;

			this.database = home.iconDatabase;

			this.folderItem = home.layoutMetrics;
			this.iconSettings = home.badgeDrawer;
			this.appList = home.iconRenderer;
			Vector items = home.collectIcons(true, false);
			// Compacts the vector in place so only folders remain, for example [app, folderA, app,
			// folderB] becomes [folderA, folderB]. k is then reused for the header padding.
			int k = 0;
			for (int m = 0; m < items.size(); m++) {
				LauncherItem item = (LauncherItem) items.get(m);
				if ((item instanceof FolderInfo)) {
					items.set(k, item);
					k++;
				}
			}
			items.setSize(k);
			k = this.folderItem.scale(8);
			TextView headerView = new TextView(this);
			headerView.setTypeface(this.iconCache.getTypeface());
			headerView.setTextSize(2, 25.0F);
			headerView.setPadding(k, 2 * k, k, 2 * k);
			headerView.setTextColor(-1);
			headerView.setText(2131099780);

			// The header is added before setAdapter and is selectable, so it takes list position 0
			// ahead of the folders.
			this.listView.addHeaderView(headerView, null, true);
			this.adapter = new FolderAdapter(this, this, items);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(this.itemClickListener);
			this.listView.setOnScrollListener(this.scrollListener);
		}
	}

	@Override
	protected void onDestroy() {
		((Application) super.getApplication()).config = null;
		// Clears the folder shared through the application's config so none remains after this
		// screen closes.
		if (this.adapter != null) {
			this.adapter.clear();
			this.adapter.release();
		}
		super.onDestroy();
	}
}
