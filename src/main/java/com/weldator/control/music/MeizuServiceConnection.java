/*
 * Links the Meizu playback service to its MeizuMusicService. On connect it stores the wrapped
 * interface and, when that is non-null, registers the owner's callback so position and duration
 * updates start arriving. On disconnect it only clears the reference; no unregister happens here.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class MeizuServiceConnection implements ServiceConnection {
	
	final MeizuMusicService owner;
	
	MeizuServiceConnection(MeizuMusicService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		owner.musicService = com.meizu.media.player.remote.PlaybackServiceStub.asInterface(service);
		
		// Register for playback callbacks once the service is bound
		if (owner.musicService != null) {
			try {
				owner.musicService.registerCallback(owner.callback);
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
