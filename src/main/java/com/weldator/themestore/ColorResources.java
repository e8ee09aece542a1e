/*
 * Names int constants for colour entries, one static final field each, with no behaviour. The
 * first eighteen run without a gap from 2131165184 to 2131165201 in declaration order. As in the
 * other constant holders here, the values are inlined at compile time, so classes that refer to
 * them must be rebuilt after a change.
 */
package com.weldator.themestore;

public final class ColorResources {

	public static final int delete_click = 2131165184;
	public static final int vpi__background_holo_dark = 2131165185;
	public static final int vpi__background_holo_light = 2131165186;
	public static final int vpi__bright_foreground_holo_dark = 2131165187;
	public static final int vpi__bright_foreground_holo_light = 2131165188;
	
	public static final int vpi__bright_foreground_disabled_holo_dark = 2131165189;
	public static final int vpi__bright_foreground_disabled_holo_light = 2131165190;
	public static final int vpi__bright_foreground_inverse_holo_dark = 2131165191;
	public static final int vpi__bright_foreground_inverse_holo_light = 2131165192;
	
	public static final int default_circle_indicator_fill_color=2131165193;
	public static final int default_circle_indicator_page_color=2131165194;
	public static final int default_circle_indicator_stroke_color=2131165195;
	public static final int default_line_indicator_selected_color = 2131165196;
	public static final int default_line_indicator_unselected_color = 2131165197;
	
	public static final int default_title_indicator_footer_color = 2131165198;
	public static final int default_title_indicator_selected_color = 2131165199;
	public static final int default_title_indicator_text_color = 2131165200;
	public static final int default_underline_indicator_selected_color = 2131165201;
	
	/**
	 * These two break the run by jumping to 2131165257 and 2131165258, leaving the numbers in
	 * between unused by this class.
	 */
	public static final int vpi__dark_theme = 2131165257;
	public static final int vpi__light_theme = 2131165258;
	
}
