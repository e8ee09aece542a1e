/*
 * Handles the single CMCC player-start broadcast. When a listener is set, it forwards the intent's
 * track extra to it, with the app label as the artist.
 */
package com.weldator.control.music;

import android.content.Intent;

/**
 * cmcc音乐逻辑。<br>
 */
public final class CmccMusicReceiver extends BroadcastMusicReceiver {
	
	private static final String[] actionNames = {
			// cmcc music
			"cmccwm.mobilemusic.action.PLAYER_START",
			};
	
	@Override
	public final void handleIntent(Intent intent) {
		String line2 = intent.getStringExtra("track");
		if (listener != null) {
			// Result discarded; only the state the call updates is kept.
			isPlaying();
			listener.onTrackChanged(appLabel, line2);
		}
	}
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
}
