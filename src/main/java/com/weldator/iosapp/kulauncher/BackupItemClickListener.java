/*
 * Handles a tap on one row of the backup list dialog by starting an IconPackLoader task for that
 * row's backup file on the owning listener's preference activity.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

final class BackupItemClickListener implements android.content.DialogInterface.OnClickListener {
    final ArrayAdapter adapter;
    final BackupListClickListener owner;

    BackupItemClickListener(BackupListClickListener backuplistclicklistener, ArrayAdapter arrayadapter) {
        owner = backuplistclicklistener;
        adapter = arrayadapter;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // The tapped position i indexes the same adapter that filled the dialog, so it always
        // names a listed entry.
        BackupEntry backupentry = (BackupEntry)adapter.getItem(i);
        (new IconPackLoader(owner.activity, backupentry.file)).execute(new Void[0]);
    }
}
