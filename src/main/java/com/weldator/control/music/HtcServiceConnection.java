/*
 * Links the HTC playback service to its HtcMusicService. On connect it wraps the binder and, if a
 * listener is attached, reports the current track name with a null artist. On disconnect it nulls
 * the reference, which makes the owner's getState return 1.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class HtcServiceConnection implements ServiceConnection {
	
	final HtcMusicService owner;
	
	HtcServiceConnection(HtcMusicService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		owner.musicService = com.player.htc.MediaPlaybackServiceStub.asInterface(service);
		
		// Initialize the player if it is hooked up and listening
		if (owner.listener != null) {
			try {
				String artist = null;
				String track = null;
				// Only RemoteException is caught, and its stack trace is printed. The other query
				// results are discarded.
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
