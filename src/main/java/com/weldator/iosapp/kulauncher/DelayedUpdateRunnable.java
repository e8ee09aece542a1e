/*
 * Drop listener callback for states 4 and 5. When run, it asks the controller to start that
 * state's animation again, passing 300.
 */
package com.weldator.iosapp.kulauncher;

final class DelayedUpdateRunnable implements Runnable {
	final PendingActionRunnable owner;

	final int action;

	DelayedUpdateRunnable(PendingActionRunnable owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	public final void run() {
		this.owner.owner.startAnimationIfChanged(action, 300, new Object[0]);
	}
}
