/*
 * Controls the HTC player through a bound remote service. HtcServiceConnection fills in
 * musicService on connect and clears it on disconnect, and the query methods read through it. Any
 * exception, including an unbound service, is swallowed, and the cached duration, position or
 * playing value is returned. getState gives 0 while bound and 1 otherwise, and
 * getPlayStateChangedAction returns the first entry of actionNames.
 */
package com.weldator.control.music;

import android.content.ServiceConnection;

/**
 * HTC mp3逻辑<br>
 * <br>
 * 0正常状态<br>
 * 1没有开启状态<br>
 */
public final class HtcMusicService extends AppItem {
	//Music 
	private static final String[] actionNames = {
		"com.htc.music.playstatechanged",
		"com.htc.music.metachanged",
	};
	/**
	 * Built with this instance as owner, so the callbacks can assign musicService.
	 */
	private ServiceConnection connection = new HtcServiceConnection(this);
	com.player.htc.MediaPlaybackService musicService;
	
	@Override
	public final long seekTo(long pos) {
        long result = 0L;
        try {
            // Stays 0 on failure or while unbound.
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
        return "com.htc.music.musicservicecommand.togglepause";
	}

	@Override
    public final String getPauseAction() {
        return "com.htc.music.musicservicecommand.pause";
    }

	@Override
    public final String getPreviousAction() {
        return "com.htc.music.musicservicecommand.previous";
    }

	@Override
    public final String getNextAction() {
        return "com.htc.music.musicservicecommand.next";
    }
	
	@Override
    public final String getServiceClassName() {
    	return "com.htc.music.MediaPlaybackService";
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
			// Superclass result ignored; the method returns playing as left by that call.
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
        // Relies on the playstatechanged action staying at index 0 of actionNames.
        return HtcMusicService.actionNames[0];
    }
}
