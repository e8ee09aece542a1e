/*
 * Decides whether the display is larger than five inches diagonally, using the default display's
 * pixel size and density.
 */
package com.weldator.themestore.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 这里还需要优化，目前是硬编码。
 * 应该是 根据 系统设置的版本和密度等。如果有其他方式也可以。。。
 */
public final class ScreenUtils {


	//判断设备是否使用大屏幕
	public static boolean isLargeScreen(Activity activity){
		DisplayMetrics  dMetrics  = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics); 
		// Divides the pixel diagonal by 160 times density, taken as pixels per inch. For example,
		// 1080x1920 at density 3 gives about 2203/480, roughly 4.6 inches, so the result is false.
		double inch = Math.sqrt(Math.pow(dMetrics.widthPixels, 2)+Math.pow(dMetrics.heightPixels, 2)) / (160 * dMetrics.density);
		Log.e("```", "screen size = "+inch);
		//大于5寸，使用大屏幕适配
		return inch >5.0;
	}
}
