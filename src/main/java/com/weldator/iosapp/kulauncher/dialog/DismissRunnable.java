package com.weldator.iosapp.kulauncher.dialog;

/**
 * @purpose: for the parent dialog runnable to dismiss.
 */
 final class DismissRunnable implements Runnable {
	 /**
	  * Dialog closed when this runs, after the delay.
	  */
	 final EffectChooserDialog dialog;

	 DismissRunnable(EffectChooserDialog dialog) {
		this.dialog = dialog;
	 }

	 @Override
	 public final void run() {
		 this.dialog.dismiss();
	 }
}
