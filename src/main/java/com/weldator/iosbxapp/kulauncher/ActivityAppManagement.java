/*
 * Lists launcher items for editing, with the list chosen by the "mode" extra. Modes 0 and 2 list
 * the collected icons without folders or items of type 6, mode 1 lists items with custom icons,
 * and mode 3 lists the contents of the folder held in the application's config. onCreate waits for
 * the home loader, commits pending page changes and borrows the home's store, database, renderer
 * and metrics. The static helpers take the activity as a parameter and act on its list, adapter
 * and database. onActivityResult applies a picked image (request 1) or adds an item to the folder
 * (request 2). editingItem carries the item across the image picker and survives recreation
 * through the instance state.
 */
package com.weldator.iosbxapp.kulauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Vector;

public class ActivityAppManagement extends Activity {
	Home home;
	FolderInfo folder;

	private AppStore iconCache;
	IconDatabase database;
	IconRenderer appList;
	private LayoutMetrics displayMetrics;

	int mode;
	ListView listView;
	ShortcutAdapter shortcutAdapter;
	ArrayAdapter arrayAdapter;

	LauncherItem editingItem = null;

	private android.widget.AdapterView.OnItemClickListener itemClickListener
	= new AppItemClickListener(this);

	private android.widget.AbsListView.OnScrollListener scrollListener = new AppListScrollListener(this);

	private TextView createHeaderView() {
		// Derives both paddings from scale(8), with the vertical padding twice the horizontal.
		int i = this.displayMetrics.scale(8);
		TextView headerView = new TextView(this);
		headerView.setTypeface(this.iconCache.getTypeface());
		headerView.setTextSize(2, 25.0F);
		headerView.setPadding(i, i * 2, i, i * 2);
		headerView.setTextColor(-1);
		return headerView;
	}

	// Remembers the item and lets the user pick an image for its new icon.
	static void pickIcon(ActivityAppManagement management, LauncherItem item) {
		management.editingItem = item;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		// Request code 1 sends the picked image to the first case of onActivityResult.
		management.startActivityForResult(intent, 1);
	}

	static void showRenameDialog(ActivityAppManagement management, LauncherItem item) {
		EditText text = new EditText(management);
		text.setText(item.getTitle());
		AlertDialog.Builder builder = new AlertDialog.Builder(management);
		builder.setView(text);
		builder.setPositiveButton(android.R.string.ok, new RenameConfirmListener(management, text, item));
		// A null listener makes Cancel only dismiss the dialog.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	// Drops the custom icon of the item and reloads its original one.
	static void resetIcon(ActivityAppManagement management, LauncherItem item) {
		// When the home reference yields null, the activity closes instead of editing.
		Home home = (Home) ((Application) management.getApplication()).homeReference.get();
		if (home == null) {
			management.finish();
		} else {
			// Saves null as the custom icon, then recycles and clears the cached bitmap before
			// reloadIcon runs, so the item no longer holds the recycled bitmap.
			management.database.saveCustomIcon(item.getPackageName(), item.getClassName(), null);
			if (item.icon != null) {
				item.icon.recycle();
				item.icon = null;
			}
			management.appList.reloadIcon(item, false, management.getPackageManager());
			management.shortcutAdapter.notifyDataSetChanged();
			home.removeIconFromPages(item);
		}
	}

	static ArrayAdapter getArrayAdapter(ActivityAppManagement management) {
		if (management.arrayAdapter == null) {
			// Created on first use with the platform's select_dialog_item row layout, then reused.
			management.arrayAdapter = new ArrayAdapter<>(management, android.R.layout.select_dialog_item);
		}
		return management.arrayAdapter;
	}

	// Loads the missing icons of the rows that are currently on screen.
	static void loadVisibleIcons(ActivityAppManagement management) {
		// List positions include header rows, so header positions are skipped and each other
		// position is shifted by headerViewsCount before indexing the adapter. Example: with two
		// headers and positions 1 to 6 visible, adapter items 0 to 4 are marked visible.
		int headerViewsCount = management.listView.getHeaderViewsCount();
		int firstVisiblePosition = management.listView.getFirstVisiblePosition();
		int lastVisiblePosition = management.listView.getLastVisiblePosition();
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			if (i >= headerViewsCount) {
				((LauncherItem) management.shortcutAdapter.getItem(i - headerViewsCount)).setVisible(true);
			}
		}
		// Tracks whether any icon load started, so the adapter is refreshed only in that case.
		boolean loaded = false;
		for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
			if (i >= headerViewsCount) {
				LauncherItem item = (LauncherItem) management.shortcutAdapter.getItem(i - headerViewsCount);
				if (item.icon == null) {
					management.appList.loadIcon(item);
					loaded = true;
				}
			}
		}
		for (; firstVisiblePosition < lastVisiblePosition; firstVisiblePosition++) {
			if (firstVisiblePosition >= headerViewsCount) {
				((LauncherItem) management.shortcutAdapter.getItem(firstVisiblePosition - headerViewsCount))
						.setVisible(false);
			}
		}
		if (loaded) {
			management.shortcutAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// When the home reference yields null, the activity closes without applying the result.
		Home home = (Home) ((Application) super.getApplication()).homeReference.get();
		if (home == null) {
			super.finish();
		} else {
			switch (requestCode) {
			case 1:
				// Without returned data nothing changes, and editingItem is kept.
				if ((intent == null) || (intent.getData() == null)) {
					break;
				}
				// Reads the image path from the "_data" column of the returned content URI.
				Cursor cursor = super.getContentResolver().query(intent.getData(),
						new String[] { "_data" }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						System.gc();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						Bitmap picked = BitmapCreator.decodeFile(cursor.getString(0),
								options);

						if (picked != null) {

							LauncherItem item = this.editingItem;
							String name;
							String className;
							// For icon creation, shortcuts are keyed by title with an empty class
							// name, and apps by package and class.
							if ((item instanceof ShortcutItem)) {
								name = item.getTitle();
								className = "";
							} else {
								name = item.getPackageName();
								className = item.getClassName();
							}
							Bitmap icon = null;
							// An image of exactly 118 by 120 pixels is only normalized; any other
							// size goes through createCustomIcon with the item's key.
							if ((picked.getWidth() == 118)
									&& (picked.getHeight() == 120)) {
								icon = this.appList.normalizeIcon(picked);
							} else
								icon = this.appList.createCustomIcon(picked, name,
										className);

							picked.recycle();
							item.icon = icon;
							// A shortcut's icon is written as bytes into its row of the shortcuts
							// table, matched by id. An app's icon goes through saveCustomIcon.
							if (item instanceof ShortcutItem) {
								ShortcutItem shortcut = (ShortcutItem) item;
								long shortcutId = shortcut.shortcutId;
								byte[] iconBytes = BitmapCreator.toByteArray(icon);
								ContentValues values = new ContentValues();
								values.put("icon", iconBytes);
								this.database.db.update("shortcuts", values, "id = ?",
										new String[] { Long.toString(shortcutId) });
							} else {
								this.database.saveCustomIcon(name, className, icon);
							}
							this.shortcutAdapter.notifyDataSetChanged();

							home.removeIconFromPages(item);
							cursor.close();
							this.editingItem = null;
							break;
						}
						// When the file cannot be decoded, a toast is shown and editingItem is
						// dropped.
						Toast.makeText(this, 2131099758, Toast.LENGTH_SHORT).show();
						cursor.close();
						this.editingItem = null;
						break;
					}
					cursor.close();
				}
				break;

			case 2:
				if (intent != null) {
					// A non-negative shortcutId extra looks up a shortcut by id; otherwise the
					// item is found by its package and activity extras.
					long l = intent.getLongExtra("shortcutId", -1L);
					LauncherItem item;
					if (l >= 0L) {
						item = home.findItemByKey(new Object[] { Long
								.valueOf(l) });
					} else {
						item = home.findItemByKey(new Object[] {
								intent.getStringExtra("package"),
								intent.getStringExtra("activity") });
					}
					if (item != null) {
						this.folder.addItem(item);
						home.containsItem(item);

						// The position is read after addItem, so it is the item's own last index.
						// Example: a folder holding 3 items stores the new item at position 3.
						this.database.addToFolder(
								item,
								this.folder.folderId,
								this.folder.getItemCount() - 1);

						// Result 1 replaces the 0 set in onCreate, and ActivityFolderManagement
						// reads it as an edited folder.
						this.setResult(1);

						shortcutAdapter.notifyDataSetChanged();

					}
				}
				this.editingItem = null;
				break;
			default:
				this.editingItem = null;

			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Vector items;
		super.onCreate(savedInstanceState);
		// A missing or negative mode closes the activity at once.
		this.mode = super.getIntent().getIntExtra("mode", -1);
		if (this.mode < 0) {
			super.finish();
		} else {
			super.setContentView(2130837514);
			this.listView = ((ListView) findViewById(2131165186));
			this.home = ((Application) super.getApplication()).getHome();

			if ((home == null) || (home.isFinishing())) {
				super.finish();
			} else {

				// Waits for the loader and commits each page's pending changes, with pages
				// numbered from 1, before any icons are collected.
				home.waitForLoader();
				for (int k = 1; k <= home.getPageCount(); k++) {
					home.getIconPage(k).commitPendingChanges();

				}
				this.iconCache = home.appStore;
				this.database = home.iconDatabase;
				this.appList = home.iconRenderer;
				this.displayMetrics = home.layoutMetrics;
				super.setResult(0);

				// Mode 3 edits the folder from the application's config and adds two header rows,
				// which loadVisibleIcons subtracts from list positions.
				if (this.mode == 3) {
					this.folder = ((Application) super.getApplication()).config;
					TextView titleView = createHeaderView();
					titleView
							.setText(2131099781);
					TextView subtitleView = createHeaderView();
					subtitleView
							.setText(2131099782);
					this.listView.addHeaderView(titleView);
					this.listView.addHeaderView(subtitleView);
				}

				switch (this.mode) {
				default:

					items = null;
					break;

				case 0:
				case 2:
					if (mode == 0)
						items = home.collectIcons(true, true);
					else {
						items = home.collectIcons(true, false);
					}

					// Compacts the vector in place: each kept item is copied forward to index i1,
					// and setSize cuts off the rest. Example: [A, null, folder, B] becomes [A, B].
					int i1 = 0;
					for (int i2 = 0; i2 < items.size(); i2++) {
						LauncherItem item = (LauncherItem) items
								.get(i2);
						if ((item != null)
								&& (item.itemType != 6)
								&& (!(item instanceof FolderInfo))) {
							items.set(i1, item);
							i1++;
						}
					}
					items.setSize(i1);
					break;
				case 1:
					items = this.database.loadCustomIconItems(home, true);
					break;
				case 3:
					items = this.folder.items;
				}

				// Only lists other than a folder's are sorted, so a folder keeps its own item
				// order.
				if (this.mode != 3) {
					Collections.sort(items, new LauncherItemComparator(this));
					this.listView.setFastScrollEnabled(true);
				}

				this.shortcutAdapter = new ShortcutAdapter(this, this.iconCache,
						items);

				this.shortcutAdapter
						.setIconHeight(this.displayMetrics.scale(60));
				this.shortcutAdapter
						.setIconWidth(this.displayMetrics.scale(60));

				this.listView.setAdapter(this.shortcutAdapter);
				this.listView.setOnItemClickListener(itemClickListener);
				this.listView.setOnScrollListener(scrollListener);
				// The editing item is restored only after the adapter exists, because it is found
				// among the adapter's items.
				if (savedInstanceState != null) {
					this.editingItem = findEditingItem(savedInstanceState);
				}

			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LauncherItem item = this.editingItem;
		// Shortcuts are saved by id and other items by package and class, the same keys
		// findEditingItem matches.
		if (item instanceof ShortcutItem) {
			outState.putLong("editingShortcutId", ((ShortcutItem) item).shortcutId);
		} else if (item != null) {
			outState.putString("editingPackage", item.getPackageName());
			outState.putString("editingClass", item.getClassName());
		}
	}

	// Finds the listed item that was being edited before the activity was recreated.
	private LauncherItem findEditingItem(Bundle state) {
		long shortcutId = state.getLong("editingShortcutId", -1L);
		String packageName = state.getString("editingPackage");
		String className = state.getString("editingClass");
		for (int i = 0; i < this.shortcutAdapter.getCount(); i++) {
			LauncherItem item = (LauncherItem) this.shortcutAdapter.getItem(i);
			if (item instanceof ShortcutItem) {
				// A stored id of -1, the default when none was saved, never matches a shortcut.
				if (shortcutId >= 0L && ((ShortcutItem) item).shortcutId == shortcutId) {
					return item;
				}
			} else if (item != null && packageName != null
					&& TextUtils.equals(packageName, item.getPackageName())
					&& TextUtils.equals(className, item.getClassName())) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		if (this.shortcutAdapter != null) {
			// In mode 1, every item's icon reference is dropped before release. Mode 3 skips clear
			// because its adapter was built on the folder's own items.
			if (this.mode == 1) {
				int i = 0;
				while (i < this.shortcutAdapter.getCount()) {

					((LauncherItem) this.shortcutAdapter.getItem(i)).icon = null;
					i++;
				}
			}
			this.shortcutAdapter.release();
			if (this.mode != 3) {
				this.shortcutAdapter.clear();
			}
		}
		this.home = null;
		super.onDestroy();
	}
}
