/*
 * Controls a player through a bound remote service. AospServiceConnection sets musicService when
 * the binding arrives and clears it on disconnect, and the query methods read through that
 * reference. While the service is absent, each call throws inside its try, and the last cached
 * duration, position or playing value is returned, so callers never see the exception. getState
 * reports 0 while the service is bound and 1 otherwise. The action getters supply the broadcast
 * command strings for play control.
 */
package com.weldator.control.music;

import android.content.ServiceConnection;

/**
 * 新std music aosp额外逻辑。<br>
 * <br>
 * 0正常状态<br>
 * 1没有开启状态<br>
 */
public final class AospMusicService extends AppItem {
	//Music	
    private static final String[] actionNames = {
		"com.android.music.playbackcomplete",
		"com.android.music.asyncopencomplete",
    };
	/**
	 * Built with this instance as owner, so its callbacks can write musicService back here.
	 */
	private ServiceConnection connection = new AospServiceConnection(this);
	com.player.aosp.MediaPlaybackService musicService;
	
	@Override
	public final long seekTo(long pos) {
        // Stays 0 when the service is unbound or the remote call fails.
        long result = 0L;
        try {
            result = musicService.seek(pos);
		} catch (Exception e) {
		}
        return result;
	}
	
	@Override
	public final String[] getActionNames() {
		return actionNames;
	}
	
	@Override
	public final String getTogglePauseAction() {
        return "com.android.music.musicservicecommand.togglepause";
	}

	@Override
    public final String getPauseAction() {
        return "com.android.music.musicservicecommand.pause";
    }

	@Override
    public final String getPreviousAction() {
        return "com.android.music.musicservicecommand.previous";
    }

	@Override
    public final String getNextAction() {
        return "com.android.music.musicservicecommand.next";
    }
	
    @Override
    public final String getServiceClassName() {
    	return "com.google.android.music.playback.MusicPlaybackService";
    }
	
	@Override
    public final ServiceConnection getConnection() {
		return connection;
    }
	
	@Override
    public final int getState() {
        int state = 1;
		boolean isServiceOpen = musicService != null;
		if (isServiceOpen){
			state = 0;
		}
		return state;
	}
	
	@Override
    public final long getDuration() {
        try {
			duration = musicService.getDuration();
		} catch (Exception e) {
		}
        return duration;
    }
	
	@Override
    public final boolean isPlaying() {
        try {
			playing = musicService.isPlaying();
		} catch (Exception e) {
			// The superclass result is ignored; the method returns whatever playing holds after
			// that call.
			super.isPlaying();
		}
        return playing;
    }

    @Override
    public final long getPosition() {
        try {
			position = musicService.getPosition();
		} catch (Exception e) {
		}
        return position;
    }
}
