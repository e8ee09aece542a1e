/*
 * Dialog button handler that renames the activity's folder. It trims the typed name, and if text
 * remains, it updates the folder's title, renames its database row, and sets result 1.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener implements DialogInterface.OnClickListener {
    final AppManagementItemClickListener activity;
    final EditText nameInput;
    RenameClickListener(AppManagementItemClickListener activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }
    
    final public void onClick(DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString().trim();
        // Blank or whitespace-only input leaves the folder unchanged and sets no result.
        if(newName.length() == 0) return;
        activity.activity.folder.title = newName;
        // labelMeasured is reset so that the new title gets measured again.
        activity.activity.folder.labelMeasured = false;
        activity.activity.dbHelper.renameFolder(activity.activity.folder, newName);
        activity.activity.setResult(1);
    }
    
}
