package standin.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.player.remote.service.MediaPlaybackServiceStub;

/**
 * Stands in for the MIUI music app's playback service (com.miui.player/.service.MediaPlaybackService),
 * the device's own player that MiuiMusicService binds on Xiaomi phones. It answers the
 * com.player.remote.service.MediaPlaybackService binder calls from a Playlist, carries out the
 * "com.miui.player.musicservicecommand.*" broadcasts (togglepause, pause, previous, next) and
 * announces each change with "com.miui.player.playstatechanged" or ".metachanged", the track name
 * in the "track" extra. Queue, library and mode calls, which the launcher never makes, answer as
 * for an empty library and change nothing.
 */
public final class PlayerService extends Service {
	private static final String COMMAND = "com.miui.player.musicservicecommand.";
	private final Playlist playlist = new Playlist();
	private final Playback binder = new Playback();

	private final BroadcastReceiver commands = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getAction().substring(COMMAND.length());
			if (command.equals("togglepause")) {
				if (playlist.isPlaying()) {
					binder.pause();
				} else {
					binder.play();
				}
			} else if (command.equals("pause")) {
				binder.pause();
			} else if (command.equals("previous")) {
				binder.previous();
			} else if (command.equals("next")) {
				binder.next();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		for (String command : new String[] { "togglepause", "pause", "previous", "next" }) {
			filter.addAction(COMMAND + command);
		}
		registerReceiver(commands, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(commands);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void announce(String state) {
		sendBroadcast(new Intent("com.miui.player." + state).putExtra("track", playlist.track()));
	}

	private final class Playback extends MediaPlaybackServiceStub {
		@Override public IBinder asBinder() { return this; }
		@Override public String getTrackName() { return playlist.track(); }
		@Override public String getTitle() { return playlist.track(); }
		@Override public boolean isPlaying() { return playlist.isPlaying(); }
		@Override public boolean isPaused() { return !playlist.isPlaying(); }
		@Override public long getPosition() { return playlist.position(); }
		@Override public long getDuration() { return playlist.duration(); }
		@Override public long seek(long pos) { return playlist.seek(pos); }

		@Override public void play() { playlist.play(); announce("playstatechanged"); }
		@Override public void pause() { playlist.pause(); announce("playstatechanged"); }
		@Override public void stop() { playlist.pause(); playlist.seek(0L); announce("playstatechanged"); }
		@Override public void rewind() { playlist.seek(0L); }
		@Override public void next() { playlist.next(); announce("metachanged"); }
		@Override public void previous() { playlist.previous(); announce("metachanged"); }

		@Override public int addIdsToQueue(int[] ids) { return 0; }
		@Override public void addTracksByName(String[] names, String[] values) { }
		@Override public int findTrackIndex(int position, int count) { return -1; }
		@Override public boolean enqueueTracks(long[] ids, int action) { return false; }
		@Override public boolean enqueueTracksWithSource(long[] ids, int action, boolean flag, String source) { return false; }
		@Override public String getAlbumArtUrl() { return null; }
		@Override public String getAlbumName() { return null; }
		@Override public long getAlbumId() { return -1; }
		@Override public String getArtistName() { return null; }
		@Override public long getArtistId() { return -1; }
		@Override public int getAudioSessionId() { return 0; }
		@Override public int getQueuePosition() { return -1; }
		@Override public int getQueueSize() { return 0; }
		@Override public int getCount() { return 0; }
		@Override public long getBufferPosition() { return playlist.duration(); }
		@Override public long getDurationOf(long id) { return -1; }
		@Override public int getErrorCode() { return 0; }
		@Override public String getGenre() { return null; }
		@Override public int getShuffleMode() { return 0; }
		@Override public float getSpeed() { return 1f; }
		@Override public String getPlaylistName() { return null; }
		@Override public long getQueueId() { return -1; }
		@Override public long[] getQueue() { return new long[0]; }
		@Override public int getRepeatMode() { return 0; }
		@Override public long getTrackIdAt(int position) { return -1; }
		@Override public boolean isBuffering() { return false; }
		@Override public void moveQueueItem(int from, int to) { }
		@Override public void openTracks(long[] ids, int position, boolean firstFlag, int mode, boolean secondFlag, String source) { }
		@Override public void playTracks(long[] ids, int position) { }
		@Override public int indexOfTrack(long id) { return -1; }
		@Override public void removeTrack(int position) { }
		@Override public void removeTracks(int[] positions) { }
		@Override public void setQueue(long[] ids, int position) { }
		@Override public String getPath() { return null; }
		@Override public void setRepeatMode(int mode) { }
		@Override public void setShuffleMode(int mode) { }
	}
}
