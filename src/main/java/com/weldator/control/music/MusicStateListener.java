/*
 * Callback interface through which controllers report a stopped player or a new artist and track.
 */
package com.weldator.control.music;

public interface MusicStateListener {
	void onPlayerStopped();

	void onTrackChanged(String artist, String track);
}
