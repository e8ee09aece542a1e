/*
 * Receives the result of a manual update check started from the settings screen, hides that
 * screen's progress dialog and reports the outcome.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.Toast;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UmengUpdateHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateListener
	implements UmengUpdateListener
{

	public final void onUpdateReturned(int errorCode, UpdateResponse updateResponse)
	{
		// Checks that the dialog exists and is still showing, because a touch outside may already
		// have cancelled it.
		if(owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.hide();
		// Code 0 shows the update dialog and stores the response's hasUpdate flag. Code 1 shows
		// the no_update_checked toast and also stores the flag. Codes 2 to 4 only show a toast,
		// and any other code shows nothing.
		if(errorCode == 0)
		{
			UmengUpdateAgent.showUpdateDialog(owner.appContext, updateResponse);
			UmengUpdateHelper.saveUpdateFlag(owner.appContext, updateResponse.hasUpdate);
		} else
		if(errorCode == 1)
		{
			Toast.makeText(owner.appContext, R.string.no_update_checked, Toast.LENGTH_SHORT).show();
			UmengUpdateHelper.saveUpdateFlag(owner.appContext, updateResponse.hasUpdate);
		} else
		if(errorCode == 2)
		{
			Toast.makeText(owner.appContext, R.string.update_failed_checked, Toast.LENGTH_SHORT).show();
		} else
		if(errorCode == 3)
		{
			Toast.makeText(owner.appContext, R.string.update_none_wifi_checked, Toast.LENGTH_SHORT).show();
		} else
		if(errorCode == 4)
			Toast.makeText(owner.appContext, R.string.update_timeout_checked, Toast.LENGTH_SHORT).show();
	}

	final SettingsActivity4Launcher owner;

	UpdateListener(SettingsActivity4Launcher settingsactivity4launcher)
	{
		super();
		owner = settingsactivity4launcher;
	}
}
