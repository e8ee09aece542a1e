/*
 * Returns the package name of the device's built-in music player, chosen from the brand flags of
 * the DeviceBrandFlags singleton.
 */
package com.weldator.control.music;

import com.weldator.control.DeviceBrandFlags;

/**
 * The package of the device's own music player, by brand, in the order MusicPanel picks the
 * brand's controller.
 */
public final class MusicPackageUtils {
	private MusicPackageUtils() {
	}

	public static String getOwnPackageName() {
		// The flags are tested in a fixed order and the first one set wins; with none set, the
		// AOSP player package is returned.
		DeviceBrandFlags flags = DeviceBrandFlags.getInstance();
		if (flags.isXiaomi) {
			return "com.miui.player";
		} else if (flags.isSamsung) {
			return "com.sec.android.app.music";
		} else if (flags.isHtc) {
			return "com.htc.music";
		} else if (flags.isSony) {
			return "com.sonyericsson.music";
		} else if (flags.isMeizu) {
			return "com.meizu.media.music";
		} else if (flags.isYusun) {
			return "com.hmct.music";
		} else if (flags.isGoogle) {
			return "com.google.android.music";
		}
		return "com.android.music";
	}
}
