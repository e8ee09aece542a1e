/*
 * Handles Kugou play-state and metadata broadcasts. When a listener is set, it reports the app
 * label as the artist and the intent's "track" extra as the track, after an isPlaying call.
 */
package com.weldator.control.music;

import android.content.Intent;

/**
 * ku狗。音乐广播额外逻辑。<br>
 */
public final class KugouMusicReceiver extends BroadcastMusicReceiver {
	
    private static final String[] actionNames = {
			// kugou music
			"com.kugou.android.music.playstatechanged",
			"com.kugou.android.music.metachanged",
    };
	
	@Override
    public final void handleIntent(Intent intent) {
        String line2 = intent.getStringExtra("track");
        if (listener != null) {
            // Result discarded; called only for the state it updates.
            isPlaying();
            listener.onTrackChanged(appLabel, line2);
        }
    }
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
}
