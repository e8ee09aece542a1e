package com.weldator.iosapp.kulauncher.dialog;

/**
 * for the parent dialog runnable to dismiss
 *
 */
final class TransitionDismissRunnable implements Runnable {
	/**
	 * Dialog closed when this runs, after the delay.
	 */
	final TransitionDialog dialog;

	TransitionDismissRunnable(TransitionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
			this.dialog.dismiss();
	}
}
