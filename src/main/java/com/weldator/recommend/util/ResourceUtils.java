/*
 * Resolves resource ids of the app's own package by name and type at run time through
 * Resources.getIdentifier. init stores the resources and package name in static fields that every
 * lookup reads.
 */
package com.weldator.recommend.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources of the app up by type and name; init must be called first.
 */
public final class ResourceUtils {
	/**
	 * Null until init runs; any lookup before that throws NullPointerException.
	 */
	private static Resources resources;
	private static String packageName;

	public static void init(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	private static int find(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// treat 0 as not found.
		return resources.getIdentifier(name, type, packageName);
	}

	public static int getIdRes(String name) {
		return find(name, "id");
	}

	/**
	 * Same lookup as getIdRes.
	 */
	public static int getId(String name) {
		return find(name, "id");
	}

	public static int getAnimRes(String name) {
		return find(name, "anim");
	}

	public static int getLayoutRes(String name) {
		return find(name, "layout");
	}

	public static int getLayout(String name) {
		return find(name, "layout");
	}

	public static int getStringRes(String name) {
		return find(name, "string");
	}

	public static int getDrawableId(String name) {
		return find(name, "drawable");
	}

	public static int getDrawable(String name) {
		return find(name, "drawable");
	}

	// its one caller (DownloadManager) passes string names
	public static int getVersionCode(String name) {
		return find(name, "string");
	}
}
