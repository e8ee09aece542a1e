/*
 * A plain holder of package name, icon and label, with no behaviour.
 */
package com.weldator.control.music.activity;

import android.graphics.drawable.Drawable;

/** One installed player in the selector's list. */
final class PlayerEntry {
	String packageName;
	Drawable icon;
	String label;
}
