/*
 * Handles a choice from one app's folder editing menu. It finds the app in the activity's folder
 * list, then either swaps it with a neighbour or moves it to the first free home slot. Afterwards
 * it rewrites every folder position in the database, rebuilds the folder bitmap, sets the activity
 * result and refreshes the adapter.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

/**
 * Folder editing menu of one app (list position counts the two header rows): 0 moves it up,
 * 1 moves it down, 2 takes it out of the folder onto the home pages.
 */
final class ItemMenuListener implements DialogInterface.OnClickListener {
    final AppManagementItemClickListener owner;
    final int position;
    final AppItem app;

    ItemMenuListener(AppManagementItemClickListener owner, int position, AppItem app) {
        this.owner = owner;
        this.position = position;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityAppManagement activity = owner.activity;
        ItemGroup folder = activity.folder;
        // The app is looked up again on every click, so an app that is no longer in the folder
        // leaves everything unchanged.
        int index = folder.items.indexOf(app);
        if (index < 0) {
            return;
        }
        // For which 0 the target is index-1, otherwise index+1; moving index 0 up gives -1, which
        // falls through to the early return before anything is saved.
        int target = which == 0 ? index - 1 : index + 1;
        if (which == 2) {
            folder.items.remove(index);
            activity.home.addItemToFirstFreeSlot(app);
        } else if (target >= 0 && target < folder.items.size()) {
            folder.items.set(index, folder.items.get(target));
            folder.items.set(target, app);
        } else {
            return;
        }
        // Every remaining item is saved with its list index, so the stored order matches the list
        // after a swap or a removal.
        for (int i = 0; i < folder.items.size(); i++) {
            activity.dbHelper.setItemFolder((AppItem) folder.items.get(i), folder.folderId, i);
        }
        folder.buildBitmap(activity.home.config);
        // 2 tells folder management that the folder is empty and goes away
        activity.setResult(folder.items.isEmpty() ? 2 : 1);
        activity.appAdapter.notifyDataSetChanged();
    }
}
