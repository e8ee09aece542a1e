/*
 * Returns the controller for a player package: the tests run in order and the first match wins,
 * and a package that matches none of them gets a plain MusicController.
 */
package com.weldator.control.music;

/**
 * Picks the controller for a chosen player package: the players whose state broadcasts are known
 * get their receiver, any other player is driven by media keys only.
 */
public final class MusicControllerFactory {
	private MusicControllerFactory() {
	}

	public static MusicController createForPackage(String packageName) {
		// Only the cmcc test is a prefix test and only com.android.music is an exact one; the
		// other tests match anywhere in the name.
		if (packageName.contains("kugou")) {
			return new KugouMusicReceiver();
		}
		if (packageName.contains("kuwo")) {
			return new KuwoMusicReceiver();
		}
		if (packageName.startsWith("cmccwm")) {
			return new CmccMusicReceiver();
		}
		if (packageName.contains("easyandroid")) {
			return new EasyAndroidMusicReceiver();
		}
		if (packageName.equals("com.android.music")) {
			return new AospMusicReceiver();
		}
		return new MusicController();
	}
}
