/*
 * Redraws the dock and, when a slot is still pressed, starts a drag and lifts that slot's icon.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarRefreshTask implements Runnable {

	DockBarRefreshTask(DockBar dockbar) {
		dockBar = dockbar;
	}

	public final void run() {
		dockBar.invalidate();
		if (dockBar.pressedSlot >= 0) {
			dockBar.settings.onDragStart();
			dockBar.pickUpIcon(dockBar.pressedSlot);
		}
	}

	final DockBar dockBar;
}
