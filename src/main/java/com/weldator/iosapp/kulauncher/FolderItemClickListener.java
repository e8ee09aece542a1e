/*
 * Handles taps in the folder management list, opening ActivityAppManagement in one of two modes.
 * Row 0 opens it in mode 2 with request code 1. Any other row stores that row's folder on the
 * Application as currentFolder, then opens it in mode 3 with request code 2.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityFolderManagement activity;
    
    FolderItemClickListener(ActivityFolderManagement activityFolderManagement) {
        super();
        activity = activityFolderManagement;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // Row 0 is a leading entry with no adapter item behind it.
        if (index == 0) {
            Intent intent = new Intent(activity, ActivityAppManagement.class);
            intent.putExtra("mode", 2);
            activity.startActivityForResult(intent, 1);
        } else {
            // Adapter items start at list row 1, so the index shifts down by one; for example, row
            // 3 maps to adapter item 2.
            int realIndex = index - 1;
            ItemGroup folder = (ItemGroup) activity.adapter.getItem(realIndex);
            Application app = (Application) activity.getApplication();
            // The folder travels through the shared Application object rather than the intent, so
            // it must be set before the activity starts.
            app.currentFolder = folder;
            Intent intent = new Intent(activity, ActivityAppManagement.class);
            intent.putExtra("mode", 3);
            activity.startActivityForResult(intent, 2);
        }
    }
}
