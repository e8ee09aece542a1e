/*
 * Controls the MIUI player through a bound remote service. MiuiServiceConnection sets musicService
 * on connect and nulls it on disconnect. Seek, duration, position and play-state calls go through
 * it and swallow any exception, falling back to cached values. getState is 0 while bound and 1
 * otherwise, and getPlayStateChangedAction returns the first entry of actionNames.
 */
package com.weldator.control.music;

import android.content.ServiceConnection;

/**
 * MIUI music逻辑
 * <br>
 * 0正常状态<br>
 * 1没有开启状态<br>
 */
public final class MiuiMusicService extends AppItem {
	// Music.
	private static final String[] actionNames = { "com.miui.player.playstatechanged",
			"com.miui.player.metachanged" };
	/**
	 * Built with this instance as owner, so the callbacks can write musicService.
	 */
	private ServiceConnection connection = new MiuiServiceConnection(this);
	com.player.remote.service.MediaPlaybackService musicService;
	
	@Override
	public final long seekTo(long pos) {
		// Stays 0 while unbound or when the call fails.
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
		return "com.miui.player.musicservicecommand.togglepause";
	}
	
	@Override
	public final String getPauseAction() {
		return "com.miui.player.musicservicecommand.pause";
	}
	
	@Override
	public final String getPreviousAction() {
		return "com.miui.player.musicservicecommand.previous";
	}
	
	@Override
	public final String getNextAction() {
		return "com.miui.player.musicservicecommand.next";
	}
	
	@Override
	public final String getServiceClassName() {
		return "com.miui.player.service.MediaPlaybackService";
	}
	
	@Override
	public final ServiceConnection getConnection() {
		return connection;
	}
	
	@Override
	public final int getState() {
		int state = 1;
		boolean isServiceOpen = musicService != null;
		if (isServiceOpen) {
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
			// Superclass result ignored; the method returns playing as that call left it.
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
		// Depends on playstatechanged staying at index 0 of actionNames.
		return MiuiMusicService.actionNames[0];
	}
}
