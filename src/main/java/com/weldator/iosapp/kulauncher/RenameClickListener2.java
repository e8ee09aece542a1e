/*
 * Dialog button handler that saves a new title for an item. The trimmed text, or null when blank,
 * goes to the shortcuts table row for shortcuts or through dbHelper for apps. The item, the
 * adapter and the home view are then refreshed.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener2 implements DialogInterface.OnClickListener {
	final ActivityAppManagement management;
	final EditText input;
	final AppItem item;
	
	RenameClickListener2(ActivityAppManagement sel, EditText in, AppItem target) {
		management = sel;
		input = in;
		item = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String label = input.getText().toString().trim();
		if (label.length() == 0)
			label = null;
		
		if (item instanceof ShortcutItem) {
			// A blank name leaves the shortcut row untouched, although setLabel below still
			// receives null.
			if (label != null) {
				long shortcutId = ((ShortcutItem) item).itemId;
				ContentValues values = new ContentValues();
				values.put("title", label);
				management.dbHelper.database.update("shortcuts", values, "id = ?", new String[]{Long.toString(shortcutId)});
			}
		} else
			management.dbHelper.setAppTitle(item.getPackageName2(), item.getClassName2(), label);
		
		item.setLabel(label);
		management.appAdapter.notifyDataSetChanged();
		management.home.notifyItemChanged(item);
	}
}
