/*
 * Controls the Meizu player by calling its bound PlaybackService directly for play toggle, pause,
 * previous, next and seek, while the action getters still supply broadcast command strings.
 * MeizuServiceConnection sets musicService and registers callback. MeizuCallback then keeps
 * position and duration current. release unregisters the callback before delegating to the
 * superclass. getState returns 2 while unbound, the value MusicController.isAvailable treats as
 * unavailable.
 */
package com.weldator.control.music;

import android.content.ServiceConnection;
import android.os.RemoteException;
import com.meizu.media.player.remote.PlaybackCallback;

public final class MeizuMusicService extends AppItem {
	//Music 
    private ServiceConnection connection = new MeizuServiceConnection(this);
    com.meizu.media.player.remote.PlaybackService musicService;
    /**
     * Registered on connect and unregistered in release; it holds this instance so it can update
     * position and duration.
     */
    PlaybackCallback callback = new MeizuCallback(this);
	
	@Override
	public final long seekTo(long posInMills) {
		try {
			// The position is narrowed to int for the service call.
			musicService.seekTo((int)posInMills);
		} catch (Exception e) {
		}
        // Returns the cached position from the callback, not the seek target, so it can still hold
        // the value from before the seek.
        return position;
	}
	
	@Override
	public final void release() {
		// Skipped when unbound; after a disconnect the callback is not unregistered here.
		if (musicService != null) {
			try {
				musicService.unregisterCallback(callback);
			} catch (RemoteException e) {
			}
		}
		
		// Called after unregistering, so the listener is cleared only once the service stops being
		// told to call back.
		super.release();
	}
	
	@Override
	public final String getTogglePauseAction() {
		return "com.meizu.media.music.player.musicservicecommand.togglepause";
	}

	@Override
	public final void togglePause() {
		try {
			// Each control call is a no-op while unbound, and remote failures are swallowed.
			if (musicService != null) {
				musicService.play(-1);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
    public final String getPauseAction() {
        return "com.meizu.media.music.player.musicservicecommand.pause";
    }

	@Override
    public final void pause() {
		try {
			if (musicService != null) {
				musicService.pause();
			}
		} catch (Exception e) {
		}
    }

	@Override
    public final String getPreviousAction() {
        return "com.meizu.media.music.player.musicservicecommand.previous";
    }

	@Override
    public final void previous() {
		try {
			if (musicService != null) {
				musicService.previous();
			}
		} catch (Exception e) {
		}
	}

	@Override
    public final String getNextAction() {
        return "com.meizu.media.music.player.musicservicecommand.next";
    }
	
	@Override
    public final void next() {
		try {
			if (musicService != null) {
				musicService.next();
			}
		} catch (Exception e) {
		}
	}
	
    @Override
    public final String getServiceClassName() {
    	return "com.meizu.media.music.player.PlaybackService";
    }
	
	@Override
    public final ServiceConnection getConnection() {
		return connection;
    }
	
	@Override
    public final int getState() {
        // Unbound reports 2, unlike the 1 used by the other services, so isAvailable is false
        // until the service binds.
        int state = 2;
		boolean isServiceOpen = musicService != null;
		if (isServiceOpen){
			state = 0;
		}
		return state;
	}
	
	@Override
    public final boolean isPlaying() {
        try {
			playing = musicService.isPlaying();
		} catch (Exception e) {
			// Superclass result ignored; playing keeps whatever that call leaves.
			super.isPlaying();
		}
        return playing;
    }
}
