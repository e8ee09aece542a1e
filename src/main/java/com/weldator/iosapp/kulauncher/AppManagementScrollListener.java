/*
 * Asks ActivityAppManagement to load icons for the visible rows only when the list comes to rest,
 * rather than on every scroll step.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.AbsListView;

final class AppManagementScrollListener implements
		android.widget.AbsListView.OnScrollListener {

	final ActivityAppManagement management;

	AppManagementScrollListener(ActivityAppManagement management) {
		this.management = management;
	}

	@Override
	public final void onScroll(AbsListView absListView, int i, int j, int k)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int i)
	{
		// Movement and fling states are ignored; only the idle state triggers loading.
		if(i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			ActivityAppManagement.loadVisibleIcons(management);
	}
}
