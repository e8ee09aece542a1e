/*
 * Runnable that does nothing; it only holds its PendingActionRunnable owner.
 */
package com.weldator.iosapp.kulauncher;

final class NoOpRunnable implements Runnable {
	final PendingActionRunnable owner;

	NoOpRunnable(PendingActionRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
	}
}
