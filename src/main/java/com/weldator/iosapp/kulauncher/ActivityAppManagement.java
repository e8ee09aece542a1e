/*
 * Lists launcher items in one of four modes taken from the starting intent and lets the user act
 * on them: hide an item, rename it, replace or reset its icon, or move items into the current
 * folder. onCreate borrows the database, icon loader, font helper and screen metrics from the
 * running Home and cancels its page loading. It then builds the item list, sorted by name in every
 * mode except 3. Listener objects and the static helpers below work directly on this activity's
 * fields, and picked results come back through onActivityResult. selectedItem carries the item
 * from pickIcon to the picked-image result, and onSaveInstanceState keeps it across recreation.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.util.Collections;
import java.util.Vector;

public class ActivityAppManagement extends Activity {
	BitmapTransformer iconLoader;
	Home home;
	ListView listView;
    private AdapterView.OnItemClickListener itemClickListener = new AppManagementItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new AppManagementScrollListener(this);
	AppIconAdapter appAdapter;
	ArrayAdapter choiceAdapter;
	LauncherDatabase dbHelper;
	int mode;
	private FontHelper fontManager;
	ItemGroup folder;
	AppItem selectedItem;
	private ScreenConfig screenMetrics;
	
	/**
	 * Builds a large header row with 25sp white text. Horizontal padding is 8dp and vertical
	 * padding is 16dp, so with dpToPx(8) = 16 px at density 2.0 the padding is 16, 32, 16, 32 px.
	 */
	private TextView createHeaderView() {
		int i = screenMetrics.dpToPx(8);
		TextView localTextView = new TextView(ActivityAppManagement.this);
		localTextView.setTypeface(fontManager.getTypeface());
		localTextView.setTextSize(2, 25.0F);
		localTextView.setPadding(i, i * 2, i, i * 2);
		localTextView.setTextColor(-1);
		return localTextView;
	}

	// Lets the user pick an image as the new icon of the given item.
	static void pickIcon(ActivityAppManagement activity, AppItem item) {
		// The item must be kept in a field because the image arrives later in onActivityResult
		// under request code 1.
		activity.selectedItem = item;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		activity.startActivityForResult(intent, 1);
	}

	// Takes the item off the home screen; mode 1 lists it again as a hidden app.
	static void hideItem(ActivityAppManagement activity, AppItem item) {
		activity.home.removeFromPages(item);
		activity.home.dockBar.removeIcon(item);
		// The item is taken off both the pages and the dock before its database location is set to
		// -1, and then it is dropped from this list.
		activity.dbHelper.setItemLocation(item, -1);
		activity.appAdapter.remove(item);
	}

	/**
	 * The text field starts with the current label. The OK handler receives both the field and the
	 * item, and cancel only closes the dialog.
	 */
	static void showRenameDialog(ActivityAppManagement activity, AppItem item) {
		EditText input = new EditText(activity);
		input.setText(item.getLabel());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(input);
		builder.setPositiveButton(android.R.string.ok, new RenameClickListener2(activity, input, item));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	// Removes the custom icon of the given item and loads its original icon again.
	static void resetIcon(ActivityAppManagement activity, AppItem item) {
		Home home = (Home) ((Application) activity.getApplication()).homeRef.get();
		// If the application's home reference no longer yields a Home, the activity closes without
		// touching the item.
		if (home == null) {
			activity.finish();
			return;
		}
		// Passing null clears the stored custom icon. The old bitmap is recycled and nulled before
		// the loader fetches the package manager's icon, and then both the list and the pages are
		// redrawn.
		activity.dbHelper.setAppCustomIcon(item.getPackageName2(), item.getClassName2(), null);
		if (item.iconBitmap != null) {
			item.iconBitmap.recycle();
			item.iconBitmap = null;
		}
		activity.iconLoader.loadIconFromManager(item, activity.getPackageManager());
		activity.appAdapter.notifyDataSetChanged();
		home.redrawOnPages(item);
	}

	static ArrayAdapter getChoiceAdapter(ActivityAppManagement activity) {
		// Created on first use and reused for the rest of the activity's life.
		if (activity.choiceAdapter == null) {
			activity.choiceAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item);
		}
		return activity.choiceAdapter;
	}

	// Loads the missing icons of the visible rows.
	static void loadVisibleIcons(ActivityAppManagement activity) {
		int headerCount = activity.listView.getHeaderViewsCount();
		int first = activity.listView.getFirstVisiblePosition();
		int last = activity.listView.getLastVisiblePosition();
		// The first pass marks every visible row. Positions below headerCount are header views
		// with no adapter item, so list position p maps to adapter index p - headerCount; with 2
		// headers, position 5 is item 3.
		for (int pos = first; pos <= last; pos++) {
			if (pos >= headerCount) {
				((AppItem) activity.appAdapter.getItem(pos - headerCount)).setHighlighted(true);
			}
		}
		boolean changed = false;
		// The second pass loads only rows whose bitmap is still null and records whether any icon
		// was loaded.
		for (int pos = first; pos <= last; pos++) {
			if (pos >= headerCount) {
				AppItem item = (AppItem) activity.appAdapter.getItem(pos - headerCount);
				if (item.iconBitmap == null) {
					activity.iconLoader.loadIcon(item);
					changed = true;
				}
			}
		}
		// The third pass clears the mark on the same rows, so the flag is set only while the
		// loading pass runs.
		for (int pos = first; pos <= last; pos++) {
			if (pos >= headerCount) {
				((AppItem) activity.appAdapter.getItem(pos - headerCount)).setHighlighted(false);
			}
		}
		// The adapter is refreshed only when at least one icon was loaded, so there is no redraw
		// when every visible icon was already present.
		if (changed) {
			activity.appAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Application application = (Application) getApplication();
		Home home = (Home) application.homeRef.get();

		// Without a live Home none of the results can be applied, so the activity closes.
		if (home == null) {
			finish();
			return;
	    }

		switch (requestCode) {
			case 1: { // The user has picked the icon. Deal with the result.
				if (data == null || data.getData() == null) {
					return;
				}
	
				Uri uri = data.getData();
				ContentResolver resolver = getContentResolver();
				// The picked content URI is turned into a file path through the media DATA column.
				Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor == null) {
					return;
				}
	
				// Every path through the loop body returns, so at most the first row is used.
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					System.gc();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;	// Use ARGB32
					Bitmap iconBitmap = BitmapUtils.decodeFile(path, opts);
					// An image that cannot be decoded shows a short message and drops the
					// selection.
					if (iconBitmap == null) {
						final int msgId = 2131231143;
						Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
						cursor.close();
				        selectedItem = null;
						return;
					}

					// This is the item set by pickIcon, or restored in onCreate after recreation.
					AppItem tempAppItem = selectedItem;
		
					// Shortcuts are keyed by label with an empty class name; apps are keyed by
					// package and class name.
					boolean isShortcut = tempAppItem instanceof ShortcutItem;
					String pkgName = isShortcut ? tempAppItem.getLabel() : tempAppItem.getPackageName2();
					String className = isShortcut ? "" : tempAppItem.getClassName2();

					// Images of 118x120 get the sized icon, others are prepared as usual.
					// The new icon is stored in the database; shortcuts keep it in their own table.
					Bitmap icon = iconBitmap.getWidth() == 118 && iconBitmap.getHeight() == 120 
							? iconLoader.createSizedIcon(iconBitmap) 
							: iconLoader.prepareIcon(iconBitmap);
					// The decoded image is recycled right after conversion; only the converted
					// icon is kept on the item and written out.
					iconBitmap.recycle();
					tempAppItem.iconBitmap = icon;
					if (isShortcut) {
						ShortcutItem shortcutIcon = (ShortcutItem) tempAppItem;
						long id = shortcutIcon.itemId;
						// A shortcut's icon is stored as PNG bytes in the icon column of the
						// shortcuts row whose id matches the item.
						byte[] bc = BitmapUtils.bitmapToPngBytes(icon);
						ContentValues cv = new ContentValues();
				        cv.put("icon", bc);
				        dbHelper.database.
				            update("shortcuts", cv, "id = ?", new String[] {Long.toString(id)});
					}
					else {
						dbHelper.setAppCustomIcon(pkgName, className, icon);
					}

					appAdapter.notifyDataSetChanged();
					// The item is redrawn where it stands after the icon change.
					home.redrawOnPages(tempAppItem);
		
					cursor.close();
			        selectedItem = null;
					return;
				}
	
				// Reached only when the cursor had no rows.
				cursor.close();
			}
	    	break;
		
			case 2: { // An item was picked to be added to the folder.
				if (data != null) {
					AppItem foundItem = null;
					// A shortcut id of 0 or more selects a shortcut; otherwise the package and
					// activity extras identify an app.
					long itemId = data.getLongExtra("shortcutId", -1);
					if (itemId >= 0) {
						foundItem = home.findItemByKey(itemId);
					}
					else {
						final String pkg = data.getStringExtra("package");
						final String activity = data.getStringExtra("activity");
						foundItem = home.findItemByKey(pkg, activity);
					}
					if (foundItem != null) {
						folder.insertItem(foundItem);
						home.removeFromPages(foundItem);

						// The item is inserted before this call, so getItemCount() - 1 is its new
						// index; with three items already inside, it gets index 3.
						dbHelper.setItemFolder(foundItem, folder.folderId, folder.getItemCount() - 1);

						// Result code 1 is set only once an item has moved into the folder; until
						// then the cancelled result set in onCreate stands.
						setResult(1);
						
						appAdapter.notifyDataSetChanged();
					}
				}

				selectedItem = null;
				break;
			}
			
			// Any other request only drops the selection.
			default:
				selectedItem = null;
				break;
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);			
		mode = getIntent().getIntExtra("mode", -1);
		// Without a mode of 0 or more the screen has nothing to show, so it closes.
		if (mode < 0) {
			finish();
			return;
		}

		setContentView(2130837537);
		listView = (ListView)findViewById(R.id.list);
		
		Application app = (Application)getApplication();
		home = app.getHome();
		if (home == null || home.isFinishing()) {
			finish();
			return;
		}
		// Home finishes waiting for icons first, and then each workspace page, numbered 1 to
		// getWorkspacePageCount(), has its loading cancelled.
		home.waitForIconLoading();
		for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
			home.getPageView(i).cancelLoading();
		}

		fontManager = home.iconStore;
		dbHelper = home.shortcutDb;
		iconLoader = home.iconLoader;
		screenMetrics = home.config;
		
		// Cancelled stays the result unless a folder change in onActivityResult sets 1.
		setResult(Activity.RESULT_CANCELED);
		
		// Mode 3 shows two header rows above the folder items, so list positions are offset by
		// two.
		if (mode == 3) {
			folder = ((Application)getApplication()).currentFolder;
			TextView headerView = createHeaderView();
			headerView.setText(2131231060);
			TextView headerView2 = createHeaderView();
			headerView2.setText(2131231061);
			listView.addHeaderView(headerView);
			listView.addHeaderView(headerView2);
		}
		
		Vector<AppItem> items = null;
		switch (mode) {
			case 0: // Items currently on the launcher.
			case 2:
				// Modes 0 and 2 differ only in the second flag passed to collectAllItems.
				items = mode == 0 ? home.collectAllItems(true, true) : home.collectAllItems(true, false);
				int n = 0;
				// Kept items are compacted to the front in place and the vector is cut to that
				// count. For entries [app, null, folder, app], n ends at 2.
				for (int i = 0, size = items.size(); i < size; i++) {
					AppItem item = items.get(i);
					if (item == null || item.badgeX == 6) { // Empty entries and entries of type 6 are skipped.
						continue;
					}
					if (item instanceof ItemGroup) { // Folders are skipped.
						continue;
					}
					items.set(n++, item);
				}
				items.setSize(n);
				break;
				
			case 1: // Get all apps from the database.
				items = dbHelper.loadApplications(home, true);
				break;
				
			case 3: // Contents of the current folder; these are not sorted.
				items = folder.items;
				break;
		}

		// Mode 3 uses the folder's own vector, so no sorting or fast scroll is applied there.
		if (mode != 3) {
			Collections.sort(items, new AppNameComparator(this));
			listView.setFastScrollEnabled(true);
		}
		
		appAdapter = new AppIconAdapter(this, fontManager, items);
		// Icons are shown 60dp square.
		appAdapter.setIconHeight(screenMetrics.dpToPx(60));
		appAdapter.setIconWidth(screenMetrics.dpToPx(60));
		listView.setAdapter(appAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		// An icon pick that was open when the activity was recreated still reaches its item.
		if (savedInstanceState != null) {
			long shortcutId = savedInstanceState.getLong("shortcutId", -1);
			String pkg = savedInstanceState.getString("package");
			// onSaveInstanceState writes only one of the two keys, so the shortcut id is checked
			// first and the package key is used otherwise.
			if (shortcutId >= 0) {
				selectedItem = home.findItemByKey(shortcutId);
			} else if (pkg != null) {
				selectedItem = home.findItemByKey(pkg, savedInstanceState.getString("activity"));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Shortcuts are saved by id and other items by package and class name; onCreate reads
		// these keys back.
		if (selectedItem instanceof ShortcutItem) {
			outState.putLong("shortcutId", ((ShortcutItem) selectedItem).itemId);
		} else if (selectedItem != null) {
			outState.putString("package", selectedItem.getPackageName2());
			outState.putString("activity", selectedItem.getClassName2());
		}
	}
    
    @Override
	protected void onDestroy() {
		if (appAdapter != null) {
			// Only in mode 1 are the item bitmap references cleared before recycleIcons runs.
			if (mode == 1) {
				for (int i = 0; i < appAdapter.getCount(); i++) {
					AppItem item = (AppItem)appAdapter.getItem(i);
					item.iconBitmap = null;
				}
			}
	       
			appAdapter.recycleIcons();
			// In mode 3 the list is the folder's own vector, folder.items, so it is not cleared
			// here.
			if (mode != 3) {
				appAdapter.clear();
			}
		}
       
		// The Home reference is dropped so this activity no longer holds it.
		home = null;
       
		super.onDestroy();
	}

}
