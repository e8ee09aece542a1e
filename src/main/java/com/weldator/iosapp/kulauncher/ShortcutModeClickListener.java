/*
 * Opens ActivityShortcutManagement with the extra mode set to 1 and waits for its result under
 * request code 0, which comes back to the preference activity's onActivityResult.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.preference.Preference;

final class ShortcutModeClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    ShortcutModeClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, ActivityShortcutManagement.class);
        intent.putExtra("mode", 1);
        activity.startActivityForResult(intent, 0);
        return true;
    }
}
