/*
 * Names twelve int constants for layout entries, all distinct and lying between 2130837516 and
 * 2130837591 with gaps. loading_view here is 2130837539, not the IdResources value with the same
 * name, so the holder class must match the kind of lookup.
 */
package com.weldator.themestore;

public final class LayoutResources {
	public static final int local_fragment_item=2130837540;
	
	public static final int loading_view=2130837539;
	public static final int local_preview_activity= 2130837541;
	public static final int preview_item=2130837576;
	public static final int title_bar_layout = 2130837591;
	
	public static final int online_theme_info = 2130837574;
	public static final int pull_to_refresh_header = 2130837578;
	public static final int service_fragment_item= 2130837582;
	public static final int service_preview_activity=2130837583;
	
	public static final int theme_activity=2130837589;
	public static final int gridview_item=2130837516;
	public static final int pull_to_refresh_grid = 2130837577;
	
}
