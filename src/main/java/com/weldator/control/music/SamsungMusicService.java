/*
 * Drives a player through a bound service. The connection stores the service's interface on
 * connect and clears it on disconnect, and each command calls that interface inside a try block
 * that ignores any exception. The getters copy duration, playing state and position from the
 * service into fields and return the stored field, so a failed call returns the last value read.
 */
package com.weldator.control.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.player.service.CorePlayerInterface;
import com.player.service.CorePlayerStub;

/**
 * The Samsung device's own player: state and commands go through its bound CorePlayer service.
 */
public final class SamsungMusicService extends AppItem {
	/**
	 * Null before the connection is made and again after a disconnect; calls made then throw
	 * inside the try blocks below and are ignored.
	 */
	CorePlayerInterface musicService;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName cn, IBinder service) {
			musicService = CorePlayerStub.asInterface(service);
			// On connect, the current title goes straight to the listener, with null as the first
			// argument.
			if (listener != null) {
				try {
					listener.onTrackChanged(null, musicService.getTrackTitle());
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName cn) {
			musicService = null;
		}
	};

	@Override
	public String getServiceClassName() {
		return "com.sec.android.app.music.CorePlayerService";
	}

	@Override
	public ServiceConnection getConnection() {
		return connection;
	}

	/** 0 when bound, 1 when not. */
	@Override
	public int getState() {
		return musicService != null ? 0 : 1;
	}

	@Override
	public long seekTo(long pos) {
		try {
			musicService.seekTo(pos);
		} catch (Exception e) {
		}
		// Returns the position read back after the seek, not the position that was requested.
		return getPosition();
	}

	@Override
	public void togglePause() {
		try {
			if (musicService.isPlaying()) {
				musicService.pause();
			} else {
				musicService.resume();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void pause() {
		try {
			musicService.pause();
		} catch (Exception e) {
		}
	}

	@Override
	public void previous() {
		try {
			musicService.previous();
		} catch (Exception e) {
		}
	}

	@Override
	public void next() {
		try {
			musicService.next();
		} catch (Exception e) {
		}
	}

	@Override
	public long getDuration() {
		try {
			duration = musicService.getDuration();
		} catch (Exception e) {
		}
		return duration;
	}

	@Override
	public boolean isPlaying() {
		try {
			playing = musicService.isPlaying();
		} catch (Exception e) {
			super.isPlaying();
		}
		return playing;
	}

	@Override
	public long getPosition() {
		try {
			position = musicService.getCurrentPosition();
		} catch (Exception e) {
		}
		return position;
	}
}
