package com.weldator.iosapp.kulauncher.dialog;

import android.view.View;

/**
 * @purpose: for the parent dialog click to dismiss.
 */
final class DismissClickListener implements View.OnClickListener {
	/**
	 * Dialog that this listener closes on click.
	 */
	final EffectChooserDialog dialog;

	DismissClickListener(EffectChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Closes the dialog without changing the selection.
		this.dialog.dismiss();
	}
}
