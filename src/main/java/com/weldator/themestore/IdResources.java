/*
 * Names int constants for view and mode ids, all distinct and spread over several clusters:
 * 2131099648 to 2131099656 for the first nine, a span from 2131099932 to 2131099949 for the text
 * and pull-to-refresh group, and smaller blocks near 2131099729 and 2131099806. The names delete,
 * download and loading_view also appear in DrawableResources or LayoutResources with different
 * numbers, so the class name decides which value is meant.
 */
package com.weldator.themestore;

public final class IdResources {

	public static final int pullDownFromTop = 2131099648;
	public static final int pullUpFromBottom = 2131099649;
	public static final int both = 2131099650;
	public static final int gridview = 2131099651;
	
	public static final int none = 2131099652;
	public static final int triangle = 2131099653;
	public static final int underline = 2131099654;
	public static final int bottom = 2131099655;
	public static final int top=2131099656;
	
	/**
	 * text1 to text5 take consecutive values 2131099932 to 2131099936; this class does not use
	 * 2131099937.
	 */
	public static final int text1 = 2131099932;
	public static final int text2 = 2131099933;
	public static final int text3=2131099934;
	public static final int text4 = 2131099935;
	public static final int text5 = 2131099936;
	
	public static final int pull_refresh_grid = 2131099939;
	public static final int preview=2131099938;
	public static final int pull_to_refresh_text = 2131099940;
	public static final int pull_to_refresh_progress=2131099941;
	public static final int pull_to_refresh_image = 2131099942;
	public static final int pull_refresh_update_time=2131099943;
	public static final int download = 2131099949;
	public static final int net_state = 2131099947;
	public static final int service_gridview=2131099948;
	/**
	 * local_gridview drops back to 2131099808, inside the block 2131099805 to 2131099812 that
	 * loading_view_stub, loading_view, empty_view, pager, indicator, apply and delete complete.
	 */
	public static final int local_gridview = 2131099808;
	public static final int back_btn = 2131099733;
	public static final int loading_view_stub = 2131099805;
	
	public static final int title_text = 2131099735;
	public static final int empty_view = 2131099807;
	public static final int delete = 2131099812;
	public static final int applying_now = 2131099729;
	public static final int thumbnail = 2131099728;
	
	public static final int pager=2131099809;
	public static final int indicator = 2131099810;
	public static final int apply = 2131099811;
	public static final int title=2131099730;
	
	public static final int loading_view = 2131099806;

}
