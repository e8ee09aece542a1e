/*
 * Names fifteen int constants for dimension entries, using each number from 2131296256 to
 * 2131296270 exactly once. Apart from two swapped pairs, the declaration order follows the
 * numbers.
 */
package com.weldator.themestore;

public final class DimenResources {

	public static final int activity_horizontal_margin = 2131296256;
	public static final int activity_vertical_margin=2131296257;
	
	public static final int default_circle_indicator_radius=2131296258;
	public static final int default_circle_indicator_stroke_width = 2131296259;
	/**
	 * Declared before line_width although its value is one higher (2131296261 versus 2131296260);
	 * footer_indicator_height and footer_line_height below are swapped in the same way.
	 */
	public static final int default_line_indicator_gap_width = 2131296261;
	public static final int default_line_indicator_line_width=2131296260;
	
	public static final int default_line_indicator_stroke_width = 2131296262;
	public static final int default_title_indicator_clip_padding = 2131296263;
	public static final int default_title_indicator_footer_indicator_height = 2131296265;
	public static final int default_title_indicator_footer_line_height = 2131296264;
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131296266;
	
	public static final int default_title_indicator_footer_padding = 2131296267;
	public static final int default_title_indicator_text_size=2131296268;
	public static final int default_title_indicator_title_padding = 2131296269;
	public static final int default_title_indicator_top_padding = 2131296270;
	
}
