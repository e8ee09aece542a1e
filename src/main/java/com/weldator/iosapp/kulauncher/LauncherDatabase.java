/*
 * Persists the launcher's layout in SQLite through three tables: applications keyed by package and
 * activity, folders, and shortcuts holding a PNG icon and a marshalled intent. The constructor
 * opens the database through LauncherDbHelper and purges rows flagged dead, so markAppDead only
 * takes effect at the next construction. Positions are a location plus a folder column in which -1
 * means no folder; setItemLocation and setItemFolder route each item kind to its table, and the
 * app setters insert a row when no row matches. App icons carry a cached flag that separates
 * cached icons (1) from user-picked ones (0).
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public final class LauncherDatabase {
	LauncherDbHelper dbHelper;
	/**
	 * Writable handle opened in the constructor and used by every method below.
	 */
	SQLiteDatabase database;

	public LauncherDatabase(Activity activity) {
		dbHelper = new LauncherDbHelper(activity);
		database = dbHelper.getWritableDatabase();
		// Rows flagged by markAppDead are removed only here, when the class is constructed.
		database.delete("applications", "dead <> 0", null);
	}

	/**
	 * True when the activity has a row with a negative location; no row, or a location of zero or
	 * more, gives false.
	 */
	private boolean isHidden(String appPackage, String appClass) {
		Cursor is_hide = database.query("applications",
				new String[] { "package" }, "package = ? and activity = ? and location < 0",
				new String[] { appPackage, appClass }, null, null, null);
		if (is_hide != null) {
			try {
				if (is_hide.moveToNext()) {
					return true;
				}
			} finally {
				is_hide.close();
			}
		}
		return false;
	}

	/**
	 * Shortcuts are looked up by id and every other item by package and activity; returns null
	 * when either name is null or no row matches.
	 */
	public final ItemPosition getItemPosition(AppItem item) {
		Cursor lis = null;
		if (item instanceof ShortcutItem) {
			ShortcutItem shortcut = (ShortcutItem) item;
			lis = database.query("shortcuts", new String[] { "location",
					"folder" }, "id = ?", new String[] { Long
					.toString(shortcut.itemId) }, null, null, null);
		} else {
			String title = item.getPackageName2();
			String classt = item.getClassName2();
			if (title == null || classt == null) {
				return null;
			}
			lis = database
					.query(
							"applications",
							new String[] { "location", "folder" },
							"package = ? and activity = ?",
							new String[] { title, classt }, null, null, null);
		}
		ItemPosition itemposition = null;
		// Only the first row is read; for applications the (package, activity) primary key allows
		// at most one.
		if (lis.moveToNext()) {
			itemposition = new ItemPosition();
			itemposition.location = lis.getInt(0);
			itemposition.folder = lis.getLong(1);
		}
		lis.close();
		return itemposition;
	}

	/**
	 * The id SQLite assigns on insert (or -1 if the insert fails) becomes folderId; location keeps
	 * the column default of -1 until setItemLocation stores one.
	 */
	public final ItemGroup createFolder(String name) {
		ContentValues cache = new ContentValues();
		cache.put("title", name);
		long id = database.insert("folders", null, cache);

		ItemGroup folder = new ItemGroup();
		folder.title = name;
		folder.folderId = id;
		return folder;
	}

	/**
	 * Rebuilds a shortcut from its row, decoding the forms createShortcut stores; returns null
	 * when the id has no row.
	 */
	public final ShortcutItem getShortcut(long shortcut_id, ScreenConfig metrics) {
		Cursor data = database.query("shortcuts", new String[] { "title",
				"icon", "intent" }, "id = ?", new String[] { Long
				.toString(shortcut_id) }, null, null, null);
		ShortcutItem shortcutitem = null;
		if (data.moveToNext()) {
			shortcutitem = new ShortcutItem();
			shortcutitem.itemId = shortcut_id;
			shortcutitem.title = data.getString(0);
			byte[] abyte0 = data.getBlob(1);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			ByteArrayInputStream inputStream = new ByteArrayInputStream(abyte0);
			Bitmap bitmap = BitmapUtils.decodeStream(inputStream, options);
			// An icon stored at another size is rescaled to the screen's icon size, e.g. a 96x96
			// blob read with 72x72 metrics becomes 72x72.
			if (bitmap.getWidth() != metrics.iconWidth
					|| bitmap.getHeight() != metrics.iconHeight) {
				bitmap = BitmapUtils.scaleBitmap(bitmap, metrics.iconWidth,
						metrics.iconHeight);
			}
			shortcutitem.iconBitmap = bitmap;
			try {
				inputStream.close();
			} catch (IOException ioexeception) {
			}
			abyte0 = data.getBlob(2);
			Parcel parcel = Parcel.obtain();
			// unmarshall leaves the read position at the end of the data, so it is reset to 0
			// before Intent.CREATOR reads the intent.
			parcel.unmarshall(abyte0, 0, abyte0.length);
			parcel.setDataPosition(0);
			shortcutitem.intent = Intent.CREATOR.createFromParcel(parcel);
		}
		data.close();
		return shortcutitem;
	}

	/**
	 * Stores the icon as PNG bytes and the intent as marshalled Parcel bytes, the forms
	 * getShortcut decodes; the returned item holds the caller's own bitmap and intent objects.
	 */
	public final ShortcutItem createShortcut(String title, Bitmap bitmap,
			Intent intent) {
		ContentValues shortcutvalues = new ContentValues();
		shortcutvalues.put("title", title);
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the bytes.
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100,
				bytearrayoutputstream);
		byte[] abyte0 = bytearrayoutputstream.toByteArray();
		try {
			bytearrayoutputstream.close();
		} catch (Exception exception) {
		}
		shortcutvalues.put("icon", abyte0);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		abyte0 = parcel.marshall();
		shortcutvalues.put("intent", abyte0);
		// The autoincrement id becomes itemId, the key every later shortcut query and update uses.
		long shortcut_id = database.insert("shortcuts",
				null, shortcutvalues);
		ShortcutItem shortcut = new ShortcutItem();
		shortcut.title = title;
		shortcut.itemId = shortcut_id;
		shortcut.iconBitmap = bitmap;
		shortcut.intent = intent;
		return shortcut;
	}

	/**
	 * Returns null when no folder has this id.
	 */
	public final String getFolderTitle(long folderId) {
		Cursor is_delete = database.query("folders", new String[] { "title" },
				"id = ?", new String[] { Long.toString(folderId) }, null, null,
				null);
		String as;
		try {
			if (is_delete.moveToNext()) {
				as = is_delete.getString(0);
				return as;
			}
		} finally {
			is_delete.close();
		}
		return null;
	}

	/**
	 * Returns null when either name is null or no row matches; a matching row can still hold a
	 * null title, since the column defaults to null.
	 */
	public final String getAppTitle(String pkg, String cls) {
		if (pkg != null && cls != null) {
			String columns[] = { "title" };
			String selectArgs[] = { pkg, cls };
			Cursor info = database.query("applications", columns,
					"package = ? and activity = ?", selectArgs, null, null,
					null);
			try {
				if (info.moveToNext()) {
					String s = info.getString(0);
					return s;
				}
			} finally {
				info.close();
			}
		}
		return null;
	}

	/**
	 * Prunes folders before reading them: first those with a negative location, then those that no
	 * application or shortcut row refers to through its folder column.
	 */
	public final Vector loadFolders() {
		database.execSQL("delete from folders where location < 0");
		database
				.execSQL("delete from folders where id not in (select applications.folder from applications union select shortcuts.folder from shortcuts)");
		Cursor appinfo = database.query("folders", new String[] { "id",
				"title", "location" }, null, null, null, null, null);
		Configuration config = ((Application) Application.instance).getApplicationContext()
				.getResources().getConfiguration();
		// Only the country code picks the language of the built-in names: CN or cn selects the
		// Chinese forms, any other country the English ones.
		String language = config.locale.getCountry();
		Vector<Object> vector = new Vector<Object>();
		try {
			while (appinfo.moveToNext()) {
				long id = appinfo.getLong(0);
				String title = appinfo.getString(1);
				// Built-in folder names follow the current locale
				if (title.equals("文件夹") || title.equals("Folder")) {
					if (language.equals("cn") || language.equals("CN")) {
						title = "文件夹";
					} else {
						title = "Folder";
					}
				} else if (title.equals("工具") || title.equals("Tool")) {
					if (language.equals("cn") || language.equals("CN")) {
						title = "工具";
					} else {
						title = "Tool";
					}
				} else if (title.equals("游戏") || title.equals("Game")) {
					if (language.equals("cn") || language.equals("CN")) {
						title = "游戏";
					} else {
						title = "Game";
					}
				} else if (title.equals("更多应用") || title.equals("More")) {
					if (language.equals("cn") || language.equals("CN")) {
						title = "更多应用";
					} else {
						title = "More";
					}
				}

				int location = appinfo.getInt(2);
				ObjectPair pair = new ObjectPair();
				ItemGroup folderitem = new ItemGroup();
				folderitem.folderId = id;
				folderitem.title = title;
				pair.first = folderitem;
				// Each entry pairs a ItemGroup with its stored location.
				pair.second = location;
				vector.add(pair);
			}
		} finally {
			appinfo.close();
		}
		// Pairs come in the cursor's row order, since the query sets no ordering.
		return vector;
	}

	/**
	 * Queries every launcher activity and returns an AppItem only for those isHidden accepts, i.e.
	 * that have a row with a negative location; loadiconfrom is passed on to createAppItem
	 * unchanged.
	 */
	public final Vector loadApplications(Home home, boolean loadiconfrom) {
		Vector vector = new Vector();
		PackageManager packagemanager = home.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		// The break makes the outer loop run at most once, and an empty query result returns an
		// empty vector.
		for (List list = packagemanager.queryIntentActivities(intent, 0); list
				.size() > 0; list.size()) {
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo resolveinfo = (ResolveInfo) list.get(i);
				if (isHidden(
						resolveinfo.activityInfo.applicationInfo.packageName,
						resolveinfo.activityInfo.name)) {
					AppItem appitem = home.createAppItem(resolveinfo,
							packagemanager, loadiconfrom);
					vector.add(appitem);
				}
			}
			break;
		}
		return vector;
	}

	/**
	 * Rewrites only the intent column, in the marshalled Parcel form createShortcut stores; an id
	 * with no row updates nothing.
	 */
	public final void updateShortcutIntent(long shortcutId, Intent intent) {
		SQLiteDatabase sqlitedatabase = database;
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		byte[] aintent = parcel.marshall();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("intent", aintent);
		sqlitedatabase.update("shortcuts", contentvalues, "id = ?",
				new String[] { Long.toString(shortcutId)});
	}

	/**
	 * A folder moves by updating its own row; a shortcut also gets folder -1, so placing it takes
	 * it out of any folder; any other item goes to setAppLocation, which inserts a row when none
	 * exists.
	 */
	public final void setItemLocation(AppItem item, int location) {
		if (item instanceof ItemGroup) {
			long id = ((ItemGroup) item).folderId;
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("location", Integer.valueOf(location));
			database.update("folders", contentvalues, "id = ?",
					new String[] { Long.toString(id)});
		} else if (item instanceof ShortcutItem) {
			ShortcutItem shortcutitem = (ShortcutItem) item;
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("location", Integer.valueOf(location));
			contentvalues.put("folder", Integer.valueOf(-1));
			database.update("shortcuts", contentvalues, "id = ?",
					new String[] { Long.toString(shortcutitem.itemId)});
		} else {
			String s = item.getPackageName2();
			String s1 = item.getClassName2();
			setAppLocation(s, s1, location);
		}
	}

	/**
	 * Puts an item into a folder at a location; shortcuts are updated by id, and any other item is
	 * written through setAppFolder by its package and activity.
	 */
	public final void setItemFolder(AppItem item, long folder, int location) {
		if (item instanceof ShortcutItem) {
			ShortcutItem shortcutitem = (ShortcutItem) item;
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("folder", Long.valueOf(folder));
			contentvalues.put("location", Integer.valueOf(location));
			database.update("shortcuts", contentvalues, "id = ?",
					new String[] { Long.toString(shortcutitem.itemId)});
		} else {
			String s = item.getPackageName2();
			String s1 = item.getClassName2();
			setAppFolder(s, s1, folder, location);
		}
	}

	/**
	 * Deletes the folder row, then sets folder -1 on application rows that pointed at it so they
	 * no longer refer to the removed id.
	 */
	public final void deleteFolder(ItemGroup item) {
		String args[] = new String[] { Long.toString(((ItemGroup) item).folderId) };
		database.delete("folders", "id = ?", args);
		ContentValues values = new ContentValues();
		values.put("folder", Integer.valueOf(-1));
		database.update("applications", values, "folder = ?", args);
	}

	public final void renameFolder(ItemGroup item, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		database.update("folders", values, "id = ?",
				new String[] { Long.toString(item.folderId)});
	}

	/**
	 * Works as an upsert that also sets folder -1: when the update matches no row, the same values
	 * plus package and activity are inserted, e.g. the first placement of an activity creates a
	 * row with dead 0 and cached 0 from the defaults.
	 */
	public final void setAppLocation(String pkg, String cls, int location) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("folder", Integer.valueOf(-1));
		contentvalues.put("location", Integer.valueOf(location));
		String as[] = new String[] { pkg, cls };
		int count = database.update("applications", contentvalues, "package = ? and activity = ?",
				as);
		if (count == 0) {
			contentvalues.put("package", pkg);
			contentvalues.put("activity", cls);
			database.insert("applications", null, contentvalues);
		}
	}

	/**
	 * Same upsert as setAppLocation, but it stores the given folder id instead of -1.
	 */
	public final void setAppFolder(String pkg, String cls, long folderId,
			int location) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("folder", Long.valueOf(folderId));
		contentvalues.put("location", Integer.valueOf(location));
		String as[] = new String[] { pkg, cls };
		int count = database.update("applications", contentvalues, "package = ? and activity = ?",
				as);
		if (count == 0) {
			contentvalues.put("package", pkg);
			contentvalues.put("activity", cls);
			database.insert("applications", null, contentvalues);
		}
	}

	/**
	 * Writes a cached icon (cached 1) only where the row has no icon or already holds a cached
	 * one, so a custom icon (non-null, cached 0) is never replaced; it never inserts, and a null
	 * bitmap sets the icon to null.
	 */
	public final void setAppIcon(String pkg, String cls, Bitmap bitmap) {
		byte[] icon = null;
		if (bitmap != null) {
			icon = BitmapUtils.bitmapToPngBytes(bitmap);
		}

		ContentValues cache = new ContentValues();
		cache.put("icon", icon);
		cache.put("cached", Integer.valueOf(1));
		database.update("applications", cache,
				"package = ? and activity = ? and (icon is null or cached <> 0)",
				(new String[] { pkg, cls }));
	}

	/**
	 * Updates only an existing row; a null title is written as SQL NULL, which getAppTitle then
	 * returns as null.
	 */
	public final void setAppTitle(String pkg,String cls,String title){
		ContentValues cache = new ContentValues();
		if(title == null){
			cache.putNull("title");
		}else{
			cache.put("title", title);
		}
		database.update("applications",cache,"package = ? and activity = ?",new String[]{
			pkg,cls	
		});
	}
	
	/**
	 * Returns null when the id has no row or its icon blob is null.
	 */
	public final Bitmap getShortcutIcon(long shortcut_id) {
		Cursor lis = database.query("shortcuts", new String[] { "icon" },
				"id = ?", new String[] { Long.toString(shortcut_id) }, null,
				null, null);
		Bitmap bitmap = null;

		try {
			if (lis.moveToNext()) {
				byte[] abyte0 = lis.getBlob(0);

				if (abyte0 != null) {
					bitmap = BitmapUtils.decodeByteArray(abyte0);
				}
			}
		} finally {
			lis.close();
		}
		return bitmap;
	}

	/**
	 * Ids come back as Long values in cursor order; an empty table gives an empty list.
	 */
	public final List getShortcutIds() {
		Vector shortcuts = new Vector();
		Cursor lis = database.query("shortcuts", new String[] { "id" }, null,
				null, null, null, null);
		while (lis.moveToNext()) {
			shortcuts.add(Long.valueOf(lis.getLong(0)));
		}
		lis.close();
		return shortcuts;
	}

	/**
	 * Clears the dead flag for one activity so the constructor's purge keeps its row.
	 */
	public final void markAppAlive(AppItem item) {
		ContentValues values = new ContentValues();
		values.put("dead", Integer.valueOf(0));
		database.update("applications", values, "package = ? and activity = ?",
				new String[] { item.getPackageName2(), item.getClassName2()});
	}

	/**
	 * Flags every activity row of the package; the rows stay until the next construction, unless
	 * markAppAlive clears the flag first.
	 */
	public final void markAppDead(String pkg) {
		ContentValues values = new ContentValues();	
		values.put("dead", Integer.valueOf(1));
		database.update("applications", values, "package = ?",
				new String[] { pkg });
	}

	/**
	 * cached 0 marks the icon as user-picked, which getAppCustomIcon and hasCustomIcon require and
	 * setAppIcon will not overwrite; a null bitmap stores NULL, which drops the custom icon and
	 * lets setAppIcon cache one again.
	 */
	public final void setAppCustomIcon(String pkg, String activity,
			Bitmap bitmap) {
		byte[] icon = null;
		if (bitmap != null) {
			icon = BitmapUtils.bitmapToPngBytes(bitmap);
		}
		ContentValues cache = new ContentValues();
		if (icon == null) {
			cache.putNull("icon");
		} else {
			cache.put("icon", icon);
		}
		cache.put("cached", Integer.valueOf(0));
		database.update("applications", cache,
				"package = ? and activity = ?", new String[] { pkg, activity });
	}

	/**
	 * The icon picked for an app in app management, or null.
	 */
	public final Bitmap getAppCustomIcon(String pkg, String activity) {
		// Same predicate as hasCustomIcon: a non-null icon with cached 0, as written by
		// setAppCustomIcon with a bitmap.
		Cursor cursor = database.query("applications", new String[] { "icon" },
				"package = ? and activity = ? and icon is not null and cached = 0",
				new String[] { pkg, activity }, null, null, null);
		try {
			return cursor.moveToNext() ? BitmapUtils.decodeByteArray(cursor.getBlob(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Counts matching rows without decoding the blob; the location column is selected only so the
	 * query names a column.
	 */
	public final boolean hasCustomIcon(String pkg, String activity) {
		Cursor cursor = database
				.query(
						"applications",
						new String[] { "location" },
						"package = ? and activity = ? and icon is not null and cached = 0",
						new String[] { pkg, activity }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Counts every applications row, hidden and dead-flagged ones included, by opening a cursor
	 * over all columns.
	 */
	public final int getApplicationCount() {
		Cursor cursor = database.query("applications", null, null, null, null,	null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns null when no shortcut has this id.
	 */
	public final String getShortcutTitle(long shortcutId) {
		Cursor lis = database.query("shortcuts", new String[] { "title" },
				"id = ?", new String[] { Long.toString(shortcutId) }, null,
				null, null);
		String title = null;
		if (lis.moveToNext()) {
			title = lis.getString(0);
		}
		lis.close();
		return title;
	}
}
