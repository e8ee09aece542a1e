/*
 * A single-method callback that hands one message string to its implementer.
 */
package com.weldator.control.music.activity;

/**
 * Receives the panel's messages (a player or the player selector was started), for the lock
 * screen to prompt and ask for the passcode.
 */
public interface MusicPlayStatusChangeListener {
	void onPrompt(String message);
}
