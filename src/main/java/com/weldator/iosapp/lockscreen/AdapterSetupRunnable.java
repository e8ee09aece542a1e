/*
 * Installs the app-choice list once the background load is done: it runs on the UI thread, builds
 * the adapter, then attaches a footer view, the adapter and an item click handler to the owner's
 * list.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

final class AdapterSetupRunnable implements Runnable
{

	final LoadAppsTask task;

	AdapterSetupRunnable(LoadAppsTask loadappstask)
	{
		task = loadappstask;
	}

	@Override
	public final void run()
	{
		task.owner.adapter = new AppChooseAdapter(task.owner);
		task.owner.listView.addFooterView(View.inflate(task.owner.context, 0x7f020030, null));
		task.owner.listView.setAdapter(task.owner.adapter);
		task.owner.listView.setOnItemClickListener(new ItemClickListener(this));
	}
}
