/*
 * Asks the user to confirm a reset of the sort order before anything changes; the positive button
 * runs SortAndReloadClickListener on the current Home. Without a Home instance the preference
 * screen simply closes.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.preference.Preference;

final class ResetConfirmClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    ResetConfirmClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Home home = ((Application)activity.getApplication()).getHome();
        if(home == null)
        {
            activity.finish();
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.reset_sort_confirm);
            builder.setNegativeButton(0x1040000, null);
            // Home is fetched once here, so the sort acts on the instance present when the dialog
            // opened.
            builder.setPositiveButton(0x104000a, new SortAndReloadClickListener(this, home));
            builder.show();
        }
        return true;
    }
}
