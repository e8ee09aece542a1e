/*
 * Opens ActivityFolderManagement from the preference screen with an explicit intent carrying no
 * extras, and returns true so the click counts as handled.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.preference.Preference;

final class FolderManagementClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    FolderManagementClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, ActivityFolderManagement.class);
        activity.startActivity(intent);
        return true;
    }
}
