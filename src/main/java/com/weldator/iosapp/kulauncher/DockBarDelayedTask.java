/*
 * Starts a dock drag, then lifts the icon at the pressed slot when one is pressed.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarDelayedTask implements Runnable {

	DockBarDelayedTask(DockBar dockbar0) {
		dockBar = dockbar0;
	}

	public final void run() {
		dockBar.settings.onDragStart();
		if (dockBar.pressedSlot >= 0) {
			dockBar.pickUpIcon(dockBar.pressedSlot);
		}
	}

	final DockBar dockBar;
}
