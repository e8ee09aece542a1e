/*
 * Plain mutable holder with no logic; callers fill its fields directly.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the notification app chooser.
 */
final class AppInfo {
	String name;
	String packageName;
	Drawable icon;
	CharSequence label;
}
