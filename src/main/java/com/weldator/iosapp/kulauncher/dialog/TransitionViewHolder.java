package com.weldator.iosapp.kulauncher.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @purpose: for the local holder to avoid repeat findViewById
 */
final class TransitionViewHolder {
	/**
	 * Owning dialog, kept only for reference.
	 */
	final TransitionDialog dialog;
	TransitionViewHolder(TransitionDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Cached cell views, filled once when the cell is inflated.
	 */
	ImageView iconView, checkView, badgeView;
	TextView titleView;
}
