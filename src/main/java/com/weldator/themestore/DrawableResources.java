/*
 * Names int constants for drawable entries. Unlike the boolean and integer holders, the values
 * here are scattered between 2131427388 and 2131427841 with wide gaps, and declaration order says
 * nothing about value, so a new entry cannot be numbered from its neighbours; every value shown is
 * distinct. The names delete and download also appear in IdResources with other values, so
 * references should stay qualified by class.
 */
package com.weldator.themestore;

public final class DrawableResources {
	public static final int selector_tabtext = 2131427763;
	public static final int ic_launcher = 2131427491;
	
	public static final int theme_item_bg = 2131427773;
	public static final int delete_selector = 2131427422;
	public static final int delete = 2131427421;
	
	public static final int selected=2131427761;
	public static final int divider= 2131427433;
	public static final int pulltorefresh_down_arrow = 2131427742;
	
	public static final int pulltorefresh_up_arrow = 2131427743;
	public static final int bt_select = 2131427397;
	public static final int resource_preview_empty = 2131427745;
	/**
	 * back_indicator, back_indicator_opaque and back_indicator_trans take 2131427388, 2131427389
	 * and 2131427390, though the next two lines list trans before opaque.
	 */
	public static final int back_indicator = 2131427388;
	
	public static final int back_indicator_trans = 2131427390;
	public static final int back_indicator_opaque= 2131427389;
	public static final int button_press = 2131427400;
	public static final int button_default= 2131427399;
	
	public static final int base_action_bar_bg = 2131427393;
	public static final int base_tabpager_indicator_selected = 2131427394;
	public static final int resource_loading_bg = 2131427744;
	public static final int tab_indicator= 2131427771;
	public static final int download=2131427440;
	
	public static final int themepreview=2131427774;
	/**
	 * From here to the end, the seven tab drawables hold consecutive values 2131427835 to
	 * 2131427841 in declaration order.
	 */
	public static final int vpi__tab_indicator=2131427835;
	public static final int vpi__tab_selected_focused_holo=2131427836;
	public static final int vpi__tab_selected_holo = 2131427837;
	public static final int vpi__tab_selected_pressed_holo=2131427838;
	
	public static final int vpi__tab_unselected_focused_holo=2131427839;
	public static final int vpi__tab_unselected_holo=2131427840;
	public static final int vpi__tab_unselected_pressed_holo = 2131427841;
}
