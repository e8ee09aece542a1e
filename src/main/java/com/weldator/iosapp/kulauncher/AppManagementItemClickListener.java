/*
 * Handles taps on the app management list, choosing the action from the activity's current mode.
 * Mode 0 opens an action menu for the tapped item. Mode 1 moves the item onto the home screen.
 * Mode 2 hands the chosen item back to the caller and closes the screen. Mode 3 edits a folder,
 * where the first two rows are commands and the rest are the folder's items. Every branch reads
 * and changes state that belongs to the owning activity, such as its adapters, its home and its
 * folder.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

final class AppManagementItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityAppManagement activity;

    AppManagementItemClickListener(ActivityAppManagement activity2) {
        this.activity = activity2;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        switch (activity.mode) {
        case 0:
        {
            AppItem app = (AppItem)activity.appAdapter.getItem(position);

            String packageName = app.getPackageName2();
            String activityName = app.getClassName2();
            // Shortcuts never query the database, so a shortcut's menu never offers the icon reset
            // entry.
            boolean hasCustomIcon = false;

            if (!(app instanceof ShortcutItem))
            {
                hasCustomIcon = activity.dbHelper.hasCustomIcon(packageName, activityName);
            }

            ArrayAdapter choiceAdapter = ActivityAppManagement.getChoiceAdapter(activity);
            // The shared choice adapter is cleared first so the menu shows only the entries added
            // here.
            choiceAdapter.clear();
            choiceAdapter.add(activity.getString(R.string.menu_add));
            choiceAdapter.add(activity.getString(R.string.menu_hide));
            choiceAdapter.add(activity.getString(R.string.change_icon));

            // The reset entry is added last and only when needed, so the first three entries
            // always keep indices 0 to 2 and the reset entry, when present, is index 3.
            if (hasCustomIcon)
            {
                choiceAdapter.add(activity.getString(R.string.reset_icon));
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setAdapter(choiceAdapter, new AppMenuClickListener(this, app));
            dialogBuilder.show();
            break;
        }
        case 1:
        {
            AppItem app = (AppItem)activity.appAdapter.getItem(position);
            activity.home.addItemToFirstFreeSlot(app);
            // The item leaves this list as soon as it is placed, so the same item cannot be added
            // twice from one listing.
            activity.appAdapter.remove(app);
            break;
        }
        case 2:
        {
            AppItem app = (AppItem)activity.appAdapter.getItem(position);
            // The result reuses the intent that started this activity, so the caller gets its own
            // extras back along with the chosen item. A shortcut is identified by "shortcutId"
            // alone, and an app by "package" and "activity".
            Intent intent = activity.getIntent();

            if (app instanceof ShortcutItem)
            {
                ShortcutItem shortcut = (ShortcutItem)app;
                intent.putExtra("shortcutId", shortcut.itemId);
            }
            else
            {
                String packageName = app.getPackageName2();
                String activityName = app.getClassName2();
                intent.putExtra("package", packageName);
                intent.putExtra("activity", activityName);
            }

            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
            break;
        }
        case 3:
        {
            if (position == 0)
            {
                // Adding is refused once the folder holds columns * 3 items; for example, with 4
                // columns a folder stops taking items at 12. The picker opens this same activity
                // in mode 2 with request code 2, so its answer comes from the mode 2 branch.
                if (activity.folder.getItemCount() < ScreenConfig.columns * 3)
                {
                    Intent intent = new Intent(activity, ActivityAppManagement.class);
                    intent.putExtra("mode", 2);
                    activity.startActivityForResult(intent, 2);
                }
            }
            else if (position == 1)
            {
                EditText edit = new EditText(activity);
                edit.setText(activity.folder.getLabel());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(edit);
                builder.setPositiveButton(android.R.string.ok, new RenameClickListener(this, edit));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
            else
            {
                // The two command rows shift list positions by two, so position 2 is adapter item
                // 0. The unshifted position is passed on to the item menu.
                AppItem app = (AppItem)activity.appAdapter.getItem(position - 2);

                activity.choiceAdapter = ActivityAppManagement.getChoiceAdapter(activity);
                activity.choiceAdapter.clear();
                activity.choiceAdapter.add("Move up");
                activity.choiceAdapter.add("Move down");
                activity.choiceAdapter.add("Remove the icon from this folder");

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setAdapter(activity.choiceAdapter, new ItemMenuListener(this, position, app));
                dialogBuilder.show();
            }

            break;
        }
        }
    }
}
