package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * Saves the page layout to the shortcut database. The constructor snapshots the items of each
 * page. The background work writes each item's location and each folder's children inside one
 * transaction and deletes folders that are empty. Cancellation ends the transaction without
 * marking it successful, so nothing is committed, and onPostExecute calls back into Home only if
 * it still exists.
 */
final class SaveItemsTask extends AsyncTask {
    private WeakReference homeRef;
    private Vector screens;

    public SaveItemsTask(Home home1)
    {
        screens = new Vector();
        homeRef = new WeakReference(home1);
        // The snapshot is taken on the thread that creates the task; the empty Vector made above
        // is replaced.
        screens = home1.collectPageItems();
    }

	@Override
	protected final Object doInBackground(Object[] aobj) {
		Home home1 = (Home) homeRef.get();
		if (home1 != null) {
			home1.shortcutDb.database.beginTransaction();
			for (int j = 0; j < screens.size(); j++) {
				Vector vector = (Vector) screens.get(j);
				for (int i1 = 0; i1 < vector.size(); i1++) {
					if (isCancelled()) {
						home1.shortcutDb.database.endTransaction();
						return null;
					}

					AppItem appitem = (AppItem) vector.get(i1);
					if (appitem != null) {
						if (appitem instanceof ItemGroup) {
							ItemGroup group = (ItemGroup) appitem;
							if (group.getItemCount() == 0) {
								vector.remove(group);
								home1.shortcutDb.deleteFolder(group);
								// the next item has moved into this index
								i1--;
								continue;
							}
						}
						// Location = index + maxCells * screen. Example: with maxCells 20, screen
						// 2 and index 3, the location is 43.
						int k = i1 + ScreenConfig.maxCells * j;
						home1.shortcutDb.setItemLocation(appitem, k);
						if (appitem instanceof ItemGroup) {
							ItemGroup group = (ItemGroup) appitem;
							List list = group.getItems();
							int l = 0;
							while (l < list.size()) {
								if (isCancelled()) {
									home1.shortcutDb.database.endTransaction();
									return null;
								}
								AppItem appitem1 = (AppItem) list.get(l);
								// Each child keeps its folder id and its badgeY value; null
								// children are skipped.
								if (appitem1 != null)
									home1.shortcutDb.setItemFolder(appitem1,
											group.folderId, appitem1.badgeY);
                                l++;
							}
						}
					}
				}
				// Each screen's vector is emptied once written; if the task is cancelled, the
				// remaining screens stay filled.
				vector.clear();
			}
			home1.shortcutDb.database.setTransactionSuccessful();
			home1.shortcutDb.database.endTransaction();
			screens.clear();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Home home1 = (Home) homeRef.get();
		if (home1 != null) {
			Home.access$8200(home1);
		}
	}
}
