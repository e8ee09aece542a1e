/*
 * Close-button listener for TransitionDialog: each click dismisses the dialog passed to the
 * constructor, right away.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.view.View;

/**
 * for the parent dialog click to dismiss
 *
 */
final class TransitionDismissClickListener implements View.OnClickListener {
	final TransitionDialog dialog;

	TransitionDismissClickListener(TransitionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
