/*
 * Clears the settings activity's reference to the device-admin dialog when that dialog is
 * cancelled, so onDestroy finds nothing left to dismiss.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialoginterface)
    {
        owner.adminDialog = null;
    }

    final SettingsActivity4Launcher owner;

    DialogCancelListener(SettingsActivity4Launcher settingsactivity4launcher)
    {
        super();
        owner = settingsactivity4launcher;
    }
}
