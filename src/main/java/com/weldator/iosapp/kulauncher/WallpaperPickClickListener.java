/*
 * Shows a single-choice dialog of wallpaper modes with the first item preselected.
 * ChoiceClickListener stores each tap in choice, and the positive button runs
 * WallpaperChooserClickListener with the current Home.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.preference.Preference;

final class WallpaperPickClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final ActivityPreference activity;
    /**
     * The index of the last tapped mode, read on confirm; it starts at 0, matching the preselected
     * first item.
     */
    int choice;

    WallpaperPickClickListener(ActivityPreference activitypreference) {
        activity = activitypreference;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Home home = ((Application)activity.getApplication()).getHome();
        // Without Home the screen closes and false is returned, so the click is not marked as
        // handled.
        if(home == null) {
            activity.finish();
            return false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setNegativeButton(0x1040000, null);
            builder.setPositiveButton(0x104000a, new WallpaperChooserClickListener(this, home));
            builder.setSingleChoiceItems(R.array.wallpaper_modes, 0, new ChoiceClickListener(this));

            builder.show();
            return true;
        }
    }
}
