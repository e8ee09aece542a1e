/*
 * A plain field holder for one row's icon, label and check-mark views, with no behaviour.
 */
package com.weldator.control.music.activity;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the selector's list. */
final class PlayerItemViewHolder {
	ImageView icon;
	TextView label;
	ImageView checkMark;
}
