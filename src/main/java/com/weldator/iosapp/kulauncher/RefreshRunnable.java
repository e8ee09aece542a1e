/*
 * Runnable that asks its folder controller to refresh the folder icons when run.
 */
package com.weldator.iosapp.kulauncher;

final class RefreshRunnable implements Runnable {
	final HomeFolderController owner;

	RefreshRunnable(HomeFolderController owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.refreshFolderIcons();
	}
}
