/*
 * Asks for a name before saving an icon pack. It shows a dialog holding a single EditText, with a
 * negative button that only closes the dialog and a positive one that passes the field to
 * InputConfirmClickListener.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

final class InputDialogClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    InputDialogClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        EditText edittext = new EditText(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.save_iconpack_input);
        builder.setView(edittext);
        builder.setNegativeButton(0x1040000, null);
        // The same EditText is handed over, so the confirm handler reads what was typed.
        builder.setPositiveButton(0x104000a, new InputConfirmClickListener(this, edittext));
        builder.show();
        return true;
    }
}
