/*
 * Loads the app list off the UI thread with a progress dialog shown meanwhile. onPreExecute hides
 * the owner's loading view and shows the dialog; doInBackground loads the apps and queues the
 * adapter setup; onPostExecute dismisses the dialog and makes the loading view visible again.
 */
package com.weldator.iosapp.lockscreen;

import android.os.AsyncTask;

public final class LoadAppsTask extends AsyncTask
{

	final AllAppNotificationChooseList owner;

	public LoadAppsTask(AllAppNotificationChooseList chooselist)
	{
		
		owner = chooselist;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		AllAppNotificationChooseList.loadApps(owner);
		AllAppNotificationChooseList allappnotificationchooselist = owner;
		AdapterSetupRunnable adaptersetuprunnable = new AdapterSetupRunnable(this);
		// Posted rather than run here, because views may only be touched on the UI thread.
		allappnotificationchooselist.runOnUiThread(adaptersetuprunnable);
		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((Boolean)obj);
		owner.progressDialog.dismiss();
		if(owner.loadingView != null)
			owner.loadingView.setVisibility(0);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		if(owner.loadingView != null)
			owner.loadingView.setVisibility(8);
		AllAppNotificationChooseList.showProgressDialog(owner);
	}
}
