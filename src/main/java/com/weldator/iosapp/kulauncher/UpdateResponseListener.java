/*
 * Receives the Umeng update result. For statuses 0 and 1 it stamps conf_last_update_time with the
 * current time and stores the hasUpdate flag. For every status it clears
 * UmengUpdateHelper.checking.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener {
    final Context context;

    UpdateResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0:
        case 1:
            SharedPreferences botPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            long time = System.currentTimeMillis();
            SharedPreferences.Editor editor = botPrefs.edit();
            // The time is saved only here, so after a result with any other status the next
            // checkUpdate call checks again.
            editor.putLong("conf_last_update_time", time);
            // commit writes synchronously on the calling thread.
            editor.commit();

            boolean hasUpdate = updateInfo.hasUpdate;
            ThemeHelper.setHasUpdate(botPrefs, hasUpdate);
            break;
        default:
            break;
        }
        // the check has finished
        UmengUpdateHelper.checking = false;
    }
}
