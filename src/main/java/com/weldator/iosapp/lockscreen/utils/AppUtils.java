/*
 * Static helpers for the lock screen: current time, date and weekday strings, manifest meta-data
 * lookup, recursive font styling, the default home intent from preferences, and a process-wide
 * flag that NotificationsService checks before re-sending a broadcast.
 */
package com.weldator.iosapp.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public final class AppUtils {
	private static StringBuilder stringBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(stringBuilder,
			Locale.getDefault());
	private static final Object[] formatArgs = new Object[5];
	private static Typeface typeface = null;
	/**
	 * Kept only in memory, so it is false again in a new process until setLockscreenFlag is
	 * called.
	 */
	private static boolean lockscreenFlag = false;

	public static String getAmPm() {
		// Pattern "a" gives the current AM/PM marker in the default locale.
		return new SimpleDateFormat("a").format(new Date());
	}

	public static String getFormattedDate(Context paramContext) {
		return DateUtils.formatDateTime(paramContext,
				System.currentTimeMillis(), 16);
	}

	/**
	 * Reads the calling app's own manifest meta-data. It returns null for a null context or key,
	 * an unknown package, absent meta-data or a missing key.
	 */
	public static String getMetaDataString(Context paramContext,
			String paramString) {
		String str = null;
		if ((paramContext != null) && (paramString != null))
			try {
				PackageManager manager = paramContext.getPackageManager();
				String packageName = paramContext.getPackageName();
				Bundle bundle = null;
				ApplicationInfo info = manager.getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);
				if (info != null) {
					bundle = info.metaData;
				}
				if (bundle != null)
					str = bundle.getString(paramString);
			} catch (PackageManager.NameNotFoundException e) {
			}
		return str;
	}

	/**
	 * true gives the 24-hour "kk:mm" form, whose hour runs 1 to 24, so a time such as "24:05" is
	 * rewritten to "00:05"; false gives "h:mm", for example "9:05".
	 */
	public static String getTimeString(boolean paramBoolean) {
		String str = null;
		if (paramBoolean) {
			str = "kk:mm";
		} else {
			str = "h:mm";
		}
		String date = new SimpleDateFormat(str).format(new Date());
		if (paramBoolean) {
			date = date.replace("24:", "00:");
		}
		return date;

	}
	
	
	/**
	 * The font is loaded once and cached in a static field for all later calls. Each TextView at
	 * any depth gets it along with white text; nested groups are handled by recursion.
	 */
	public static void applyTypeface(ViewGroup parentView, Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(
					context.getAssets(), "fonts/HelveticaNeueThin.ttf");
		}
		if (typeface == null){
			return;
		}
		for (int i = 0 ; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
				((TextView) child).setTextColor(Color.WHITE);
			} else if (child instanceof Button) {
				((Button) child).setTypeface(typeface);
				((Button) child).setTextColor(Color.WHITE);
			} else if (child instanceof EditText) {
				((EditText) child).setTypeface(typeface);
				((EditText) child).setTextColor(Color.WHITE);
			} else if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, context);
			}
		}
	}

	public static String getWeekday(Context paramContext) {
		return DateUtils.formatDateTime(paramContext,
				System.currentTimeMillis(), 2);
	}
	
	public static void setLockscreenFlag(boolean flag) {
		lockscreenFlag = flag;
	}
	
	public static boolean isLockscreenFlag() {
		return lockscreenFlag;
	}
	
	/**
	 * Both names come from preferences, where a missing key reads as "", and either one empty
	 * gives null. Otherwise the result is an explicit intent to that component.
	 */
	public static Intent getDefaultHomeIntent(Context paramContext) {
		String packageName = PreferenceHelper.getString(paramContext, "KEY_DEFAULT_HOME_PACKAGE_NAME");
		String className = PreferenceHelper.getString(paramContext, "KEY_DEFAULT_HOME_CLASS_NAME");
		if ((packageName.length() <= 0) || (className.length() <= 0))
			return null;
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		return intent;
	}
}
