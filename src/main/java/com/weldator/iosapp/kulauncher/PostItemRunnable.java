/*
 * Fade-in callback from PendingActionRunnable. When run, it asks the folder controller to start
 * the same action again, passing 500 and the item.
 */
package com.weldator.iosapp.kulauncher;

final class PostItemRunnable implements Runnable {
	final PendingActionRunnable owner;

	final int action;

	final AppItem item;

	PostItemRunnable(PendingActionRunnable owner, int action, AppItem item) {
		this.owner = owner;
		this.action = action;
		this.item = item;
	}

	public final void run() {
		this.owner.owner.home.folderController.startAnimationIfChanged(action, 500, new Object[]{item});
	}
}
