/*
 * Handles the Kuwo play-state broadcast by forwarding the "track" extra, with the app label as the
 * artist, to the listener when one is set.
 */
package com.weldator.control.music;

import android.content.Intent;

/**
 * kuwo音乐广播额外逻辑。<br>
 */
public final class KuwoMusicReceiver extends BroadcastMusicReceiver {
	
    private static final String[] actionNames = {
		// kuwo music
		"com.kuwo.android.music.playstatechanged",
    };
	
	@Override
    public final void handleIntent(Intent intent) {
        String line2 = intent.getStringExtra("track");
        if (listener != null) {
            // Result discarded; only the updated state matters.
            isPlaying();
            listener.onTrackChanged(appLabel, line2);
        }
    }
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
}
