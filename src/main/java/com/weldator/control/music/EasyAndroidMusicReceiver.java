/*
 * Listens for the EasyAndroid player's play-state and metadata broadcasts. When a listener is set,
 * it reports the app label as the artist and the "track" extra as the track, after an isPlaying
 * call whose result is discarded.
 */
package com.weldator.control.music;

import android.content.Intent;

public final class EasyAndroidMusicReceiver extends LegacyBroadcastMusicReceiver {
	
	private static final String[] actionNames = {
			// easyandroid music
			"com.easyandroid.free.music.playstatechanged",
			"com.easyandroid.free.music.metachanged",
	};
	
	@Override
    public final void handleIntent(Intent intent) {
        String line2 = intent.getStringExtra("track");
        if (listener != null) {
            isPlaying();
            listener.onTrackChanged(appLabel, line2);
        }
    }
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
}
