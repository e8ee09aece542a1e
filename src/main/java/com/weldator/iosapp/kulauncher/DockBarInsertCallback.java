/*
 * Drop handler that stores a dropped item in the dock's icon list at insertIdx, then refreshes the
 * dock's icons so the change shows.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarInsertCallback implements DropCallback {

	DockBarInsertCallback(DockBar dockbar, int i) {
		dockBar = dockbar;
		insertIdx = i;
	}

	public final void accept(AppItem appitem) {
		// A non-negative index replaces the item already in that slot, so the list keeps its
		// length.
		if (insertIdx >= 0) {
			dockBar.icons.set(insertIdx, appitem);
		} else {
			dockBar.icons.insertElementAt(appitem, insertIdx);
		}
		dockBar.refreshIcons();
	}

	final DockBar dockBar;
	final int insertIdx;
}
