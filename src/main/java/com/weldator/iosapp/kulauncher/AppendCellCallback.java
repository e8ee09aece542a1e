/*
 * Drop callback that puts the icon in the grid's first empty cell, or after the last icon when
 * none is empty. It then clears the pending drop slot and runs an optional follow-up.
 */
package com.weldator.iosapp.kulauncher;

final class AppendCellCallback implements DropCallback {
	final HomeFolderController owner;

	final IconGridView2 screen;

	final Runnable callback;

	AppendCellCallback(HomeFolderController owner, IconGridView2 cell, Runnable r) {
		this.owner = owner;
		screen = cell;
		callback = r;
	}

	@Override
	public final void accept(AppItem icon) {
		int ndx = screen.getIndexNull();
		if (ndx == -1) {
			ndx = screen.getCount();
		}
		screen.setIconSlot(ndx, icon);
		owner.home.pendingDropSlot = -1;

		if (callback != null) {
			callback.run();
		}
	}
}
