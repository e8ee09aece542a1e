/*
 * Receives playback events from the Meizu service once MeizuServiceConnection registers it. It
 * copies two values into the owning MeizuMusicService: the reported position and, on track-info
 * changes, the track duration. Every other event is ignored. MeizuMusicService does not query the
 * service for position or duration itself, so these cached fields are its only source for them.
 */
package com.weldator.control.music;

import java.util.List;
import com.meizu.media.player.remote.PlaybackCallback;

final class MeizuCallback extends PlaybackCallback {
	final MeizuMusicService owner;
	
	MeizuCallback(MeizuMusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onPositionChanged(int position) {
		// The int is widened into the owner's long field, with no unit conversion.
		owner.position = position;
	}

	@Override
	public final void onPlayModeChanged(int mode) {
	}

	@Override
	public final void onRepeatModeChanged(int mode) {
	}

	@Override
	public final void onShuffleModeChanged(int mode) {
	}

	@Override
	public final void onStateChanged(int state, int extra) {
	}

	@Override
	public final void onQueueChanged(List queue) {
	}

	@Override
	public final void onError(int code, String message) {
	}

	@Override
	public final void onQueuePositionChanged(int index) {
	}

	@Override
	public final void onBufferingChanged(int percent) {
	}

	@Override
	public final void onStatusChanged(int status) {
	}

	@Override
	public final void onTrackChanged(String track) {
	}

	@Override
	public final void onProgressChanged(float progress) {
	}

	@Override
	public final void onTrackInfoChanged(String track, int index, int duration) {
		// Stored as reported, so the duration only changes when the service sends track info.
		owner.duration = duration;
	}

	@Override
	public final void onMetaChanged(String title, String artist, String album, String uri, long id) {
	}
}
