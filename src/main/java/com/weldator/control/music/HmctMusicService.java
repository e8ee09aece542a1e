/*
 * Controls the HMCT player through a bound remote service. HmctServiceConnection sets musicService
 * on connect and clears it on disconnect, and seek, duration, position and play-state queries go
 * through it. When the service is missing or a call fails, the exception is swallowed and the
 * previously cached value is returned. getState is 0 while bound and 1 otherwise. onStart and
 * onStop are no-ops, and getPlayStateChangedAction exposes the first entry of actionNames.
 */
package com.weldator.control.music;

import android.content.ServiceConnection;

/**
 * hmct音乐逻辑。<br>
 * <br>
 * 0正常状态<br>
 * 1没有开启状态<br>
 */
public final class HmctMusicService extends AppItem {
	//Music 
	private static final String[] actionNames = {
		"com.hmct.music.playstatechanged",
		"com.hmct.music.metachanged",
	};
	/**
	 * Built with this instance as owner, so the connection callbacks can set musicService here.
	 */
	private ServiceConnection connection = new HmctServiceConnection(this);
	com.media.playback.MediaPlaybackService musicService;
	
	@Override
	public final long seekTo(long pos) {
        // Stays 0 when the service is unbound or the call throws.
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
	
	/**
	 * Overridden as a no-op, so no start work runs for this player.
	 */
	@Override
	public final void onStart() {
	}

	/**
	 * Overridden as a no-op, so no stop work runs for this player.
	 */
	@Override
	public final void onStop() {
	}
	
	@Override
	public final String getTogglePauseAction() {
        return "com.hmct.music.musicservicecommand.togglepause";
	}

	@Override
    public final String getPauseAction() {
        return "com.hmct.music.musicservicecommand.pause";
    }

	@Override
    public final String getPreviousAction() {
        return "com.hmct.music.musicservicecommand.previous";
    }

	@Override
    public final String getNextAction() {
        return "com.hmct.music.musicservicecommand.next";
    }
	
	@Override
    public final String getServiceClassName() {
    	return "com.hmct.music.MediaPlaybackService";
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
			// The superclass result is ignored; playing keeps whatever value that call leaves.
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
    
    @Override
	public final String getPlayStateChangedAction() {
        // Index 0 is the playstatechanged action, so reordering actionNames changes what this
        // returns.
        return HmctMusicService.actionNames[0];
    }
}
