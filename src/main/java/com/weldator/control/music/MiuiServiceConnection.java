/*
 * Links the MIUI playback service to its MiuiMusicService. On connect it wraps the binder and, if
 * a listener is set, reports the current track name with a null artist. On disconnect it clears
 * the reference, so the owner's getState returns 1.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MiuiServiceConnection implements ServiceConnection {
	
	final MiuiMusicService owner;
	
	MiuiServiceConnection(MiuiMusicService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		owner.musicService = com.player.remote.service.MediaPlaybackServiceStub.asInterface(service);
		
		// Initialize the player if it is hooked up and listening
		if (owner.listener != null) {
			try {
				String artist = null;
				String track = null;
				// Results of this call and the next two are discarded. Any exception cancels the
				// listener update silently.
				owner.musicService.isPlaying();
				
				track = owner.musicService.getTrackName();
				owner.musicService.getDuration();
				owner.musicService.getPosition();
				owner.listener.onTrackChanged(artist, track);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		owner.musicService = null;
	}
}
