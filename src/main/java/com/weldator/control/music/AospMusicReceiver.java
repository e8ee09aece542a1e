/*
 * Handles AOSP music broadcasts: for each action it lists, handleIntent reads the "track" extra
 * and, when a listener is set, reports the app label as the artist and that track.
 */
package com.weldator.control.music;

import android.content.Intent;

/**
 * 新std music aosp额外逻辑。<br>
 */
public final class AospMusicReceiver extends BroadcastMusicReceiver {
	
    private static final String[] actionNames = {
			// aosp music
    	"com.android.music.playstatechanged",
		"com.android.music.metachanged",
    	"com.android.music.queuechanged",
    };
	
	@Override
    public final void handleIntent(Intent intent) {
        // A missing extra gives null, which is passed on as the track unchanged.
        String line2 = intent.getStringExtra("track");
        if (listener != null) {
            // The result is discarded; only the state this call updates is kept.
            isPlaying();
            listener.onTrackChanged(appLabel, line2);
        }
    }
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
}
