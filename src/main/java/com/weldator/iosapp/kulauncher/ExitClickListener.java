/*
 * Closes the preference screen and, if the application still holds a Home activity, finishes that
 * too, so one tap leaves both screens.
 */
package com.weldator.iosapp.kulauncher;

import android.preference.Preference;

final class ExitClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;

    ExitClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        activity.finish();
        Home home = ((Application)activity.getApplication()).getHome();
        // The null check keeps the exit working when no Home is registered.
        if(home != null)
            home.finish();
        return true;
    }
}
