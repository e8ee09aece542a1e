/*
 * Static holders for the last track text, package and playing flag, shared across the process; the
 * class cannot be instantiated.
 */
package com.weldator.control.music;

/**
 * The last playback state seen from the system's media player; cleared when the player changes.
 */
public final class SysMediaStateReceiver {
	public static String lastTrackInfo = "";
	public static String lastPackageName = "";
	public static boolean lastIsPlaying;

	private SysMediaStateReceiver() {
	}
}
