/*
 * Cleans up a grid after a folder drag while holding the lock on pendingDropSlot. An empty
 * gestureHelper folder is moved to the end, removed from the grid and deleted from the database. A
 * pending drop slot before the last cell is also moved to the end and reset to -1, and empty cells
 * are removed after each move.
 */
package com.weldator.iosapp.kulauncher;

final class ScreenCleanupTask implements Runnable {

	final HomeFolderController owner;

	final IconGridView2 screen;

	ScreenCleanupTask(HomeFolderController owner, IconGridView2 cell) {
		this.owner = owner;
		this.screen = cell;
	}

	public final void run() {
		synchronized (this.owner.home.pendingDropSlot) {
			int idx = screen.indexOfIcon(owner.home.gestureHelper);

			// last is taken before anything is removed, so the drop-slot check and move both use
			// the original count.
			int last = screen.getCount() - 1;
			if (((owner.home.gestureHelper != null))
					&& (this.owner.home.gestureHelper.getItemCount() == 0)) {
				if (idx >= 0) {
					screen.moveIconTo(idx, last, true);
				}
				if (screen.indexOfIcon(owner.home.gestureHelper) >= 0) {
					screen.removeIcon(owner.home.gestureHelper);
				}
				screen.removeNulls();
				owner.home.shortcutDb
						.deleteFolder(owner.home.gestureHelper);
			}

			if ((this.owner.home.pendingDropSlot >= 0)
					&& (this.owner.home.pendingDropSlot < last)) {
				screen.moveIconTo(this.owner.home.pendingDropSlot,
						last, true);
				screen.removeNulls();
				this.owner.home.pendingDropSlot = -1;
			}
			// gestureHelper is unlocked whether or not the folder was emptied, when one is
			// being handled.
			if (this.owner.home.gestureHelper != null) {
				this.owner.home.gestureHelper.locked = false;
			}
		}
	}
}
