/*
 * Links the AOSP playback service to its AospMusicService. On connect it wraps the binder as the
 * service interface and, if a listener is set, sends the current track name to it with a null
 * artist. On disconnect it clears the reference, so the owner's getState falls back to 1.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AospServiceConnection implements ServiceConnection {
	
	final AospMusicService controller;
	
	AospServiceConnection(AospMusicService controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		controller.musicService = com.player.aosp.MediaPlaybackServiceStub.asInterface(service);
		
		// Initialize the player if it is hooked up and listening
		if (controller.listener != null) {
			try {
				String artist = null;
				String track = null;
				// The results of this call and the next two are discarded. Any exception drops the
				// whole update silently.
				controller.musicService.isPlaying();
				
				track = controller.musicService.getTrackName();
				controller.musicService.getDuration();
				controller.musicService.getPosition();
				controller.listener.onTrackChanged(artist, track);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		controller.musicService = null;
	}
}
