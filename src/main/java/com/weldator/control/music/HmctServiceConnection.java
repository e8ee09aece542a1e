/*
 * Links the HMCT playback service to its HmctMusicService. On connect it stores the wrapped
 * interface and, if a listener is set, reports the current track name with a null artist. On
 * disconnect it clears the reference, so the owner's getState returns 1.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class HmctServiceConnection implements ServiceConnection {
	
	final HmctMusicService owner;
	
	HmctServiceConnection(HmctMusicService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		owner.musicService = com.media.playback.MediaPlaybackServiceStub.asInterface(service);
		
		// Initialize the player if it is hooked up and listening
		if (owner.listener != null) {
			try {
				String artist = null;
				String track = null;
				// Only RemoteException is caught and printed. The results of isPlaying,
				// getDuration and getPosition are discarded.
				owner.musicService.isPlaying();
				
				track = owner.musicService.getTrackName();
				owner.musicService.getDuration();
				owner.musicService.getPosition();
				owner.listener.onTrackChanged(artist, track);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName cn) {
		owner.musicService = null;
	}
}
