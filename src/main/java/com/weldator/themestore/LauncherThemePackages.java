/*
 * Holds two static arrays of package-name strings; the single entry of the custom list is also the
 * first entry of the full list.
 */
package com.weldator.themestore;

public final class LauncherThemePackages {
	
	/**全查询，桌面主题*/
	public static final String[] themePackages={"com.op.weldator.launchertheme","com.gau.go.launcherex.theme"};
	/**针对定制底包的主题*/
	public static final String[] customThemePackages={"com.op.weldator.launchertheme"};
}
