/*
 * Lists backup files from an aiLauncher folder under the external storage root and shows them in a
 * picker dialog. Picking a row hands it to BackupItemClickListener, which loads it. If the folder
 * does not exist, only a toast naming the expected path is shown.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

final class BackupListClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    BackupListClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        // The folder sits directly under the external storage root, with no subfolders searched.
        File backupDirectory = new File(Environment.getExternalStorageDirectory(), "aiLauncher");
        if(!backupDirectory.isDirectory())
        {
            String s = String.format(activity.getString(R.string.backup_list_path), new Object[] {
                backupDirectory
            });
            Toast.makeText(activity, s, 0).show();
        } else
        {
            ArrayList<BackupEntry> backupEntries = new ArrayList<BackupEntry>();
            File[] listFiles = backupDirectory.listFiles();
            // listFiles returns null on an I/O error; in that case, or for an empty folder, the
            // dialog still opens but has no rows.
            if(listFiles != null && listFiles.length > 0) {
                for(int i = 0; i < listFiles.length; i++)
                {
                    File backupFile = listFiles[i];
                    // Only names ending in .aiLauncher are listed, so other files in the folder
                    // are skipped.
                    if(backupFile.getName().endsWith(".aiLauncher"))
                        backupEntries.add(new BackupEntry(backupFile));
                }
            }
            ArrayAdapter<BackupEntry> backupEntryAdapter = new ArrayAdapter<BackupEntry>(activity, android.R.layout.select_dialog_item, backupEntries);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The adapter is passed to the item listener too, so it can map the tapped position
            // back to its BackupEntry.
            builder.setAdapter(backupEntryAdapter, new BackupItemClickListener(this, backupEntryAdapter));
            builder.show();
        }
        return true;
    }
    
}
