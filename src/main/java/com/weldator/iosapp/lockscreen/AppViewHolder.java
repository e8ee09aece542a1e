/*
 * Stored as a row view's tag, where ItemClickListener finds it to toggle the checkbox.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row in the notification app chooser.
 */
final class AppViewHolder {
	ImageView icon;
	TextView label;
	CheckBox checkBox;

	/**
	 * The byte parameter is ignored.
	 */
	AppViewHolder(byte unused) {
	}
}
