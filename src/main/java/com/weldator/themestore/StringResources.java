/*
 * Names 23 int constants for text entries that together use every number from 2131230720 to
 * 2131230742 exactly once, though not in declaration order. Within this class, the next unused
 * number is therefore 2131230743.
 */
package com.weldator.themestore;

public final class StringResources {

	/**
	 * The four pull-to-refresh labels take 2131230721 to 2131230724, but they are listed as pull,
	 * tap, refreshing, release, which gives the order 721, 724, 723, 722.
	 */
	public static final int pull_to_refresh_pull_label = 2131230721;	
	public static final int pull_to_refresh_tap_label = 2131230724;	
	public static final int pull_to_refresh_refreshing_label = 2131230723;
	public static final int pull_to_refresh_release_label = 2131230722;
	
	public static final int launcher_name = 2131230720;
	public static final int local = 2131230728;
	public static final int online = 2131230729;
	public static final int default_theme = 2131230730;
	
	public static final int no_data=2131230731;
	public static final int loading = 2131230732;
	public static final int base_info=2131230733;
	public static final int developer = 2131230734;
	public static final int version = 2131230735;
	
	public static final int size=2131230736;
	public static final int update_content=2131230737;
	public static final int content= 2131230738;
	public static final int description = 2131230739;
	
	public static final int check_net=2131230740;
	public static final int let_us_download=2131230741;
	
	public static final int service_null = 2131230742;
	/**
	 * theme_name, theme_apply and theme_download fill 2131230725 to 2131230727, the gap between
	 * the refresh labels and local.
	 */
	public static final int theme_name = 2131230725;
	
	public static final int theme_apply = 2131230726;
	public static final int theme_download = 2131230727;
	
}
