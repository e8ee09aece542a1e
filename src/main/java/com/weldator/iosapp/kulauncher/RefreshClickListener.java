/*
 * Passes a preference click straight to ActivityPreference.runPreferenceTask on the held activity
 * and returns true so the click counts as handled.
 */
package com.weldator.iosapp.kulauncher;

import android.preference.Preference;

final class RefreshClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    RefreshClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        ActivityPreference.runPreferenceTask(activity);
        return true;
    }
}
