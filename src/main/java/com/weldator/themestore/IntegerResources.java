/*
 * Names five int constants with consecutive values 2131558400 to 2131558404, listed in ascending
 * order and each used once.
 */
package com.weldator.themestore;

public final class IntegerResources {

	public static final int default_circle_indicator_orientation = 2131558400;
	public static final int default_title_indicator_footer_indicator_style = 2131558401;
	public static final int default_title_indicator_line_position=2131558402;
	public static final int default_underline_indicator_fade_delay = 2131558403;
	public static final int default_underline_indicator_fade_length=2131558404;
}
