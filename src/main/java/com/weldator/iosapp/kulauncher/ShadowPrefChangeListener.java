/*
 * Applies the hideShadow setting to every page of the running Home whenever shared preferences
 * change; changes to other keys are ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.content.SharedPreferences;

final class ShadowPrefChangeListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    final ActivityPreference activity;

    ShadowPrefChangeListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
        Home home = ((Application)activity.getApplication()).getHome();
        // With Home gone or finishing there is nothing to update, so the preference screen closes.
        if(home == null || home.isFinishing()) {
            activity.finish();
            return;
        }
        if(s.equals("hideShadow"))
        {
            // A true value passes 0 to setAllPageShadows and false passes 1; a missing key reads
            // as false.
            if(sharedpreferences.getBoolean(s, false))
            {
                home.setAllPageShadows(0);
            }else {
                home.setAllPageShadows(1);
            }
        }
    }
}
