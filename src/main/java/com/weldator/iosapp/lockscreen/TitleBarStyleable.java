/*
 * A styled-attribute lookup with this array returns each value at its array position, for example
 * title_text at index 4, so the entries must stay in this order.
 */
package com.weldator.iosapp.lockscreen;

/**
 * Attributes of common.view.iOS7SettingsTitleBar, in id order (the indices the bar reads).
 */
public final class TitleBarStyleable {
	public static final int[] iOS7SettingsTitleBar = { R.attr.left_side_text,
			R.attr.right_side_text, R.attr.bar_sides_textColor,
			R.attr.bar_sides_textSize, R.attr.title_text, R.attr.title_textColor,
			R.attr.title_textSize };
}
