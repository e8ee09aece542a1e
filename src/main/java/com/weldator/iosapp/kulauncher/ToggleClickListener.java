/*
 * Serves two preferences with one listener: a click on changeIconPref starts app management with
 * 0, and a click on any other preference it is attached to starts it with 1.
 */
package com.weldator.iosapp.kulauncher;

import android.preference.Preference;

final class ToggleClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    ToggleClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        if(preference == activity.changeIconPref) {
            ActivityPreference.startAppManagement(activity, 0);
            return true;
        } else {
            ActivityPreference.startAppManagement(activity, 1);
            return true;
        }
    }
}
