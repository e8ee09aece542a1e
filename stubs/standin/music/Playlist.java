package standin.music;

import android.os.SystemClock;

/**
 * The playing state of the stand-in player apps (PlayerService, BroadcastPlayer): a fixed
 * playlist, the current track, a playing flag, and a position that runs with the clock while
 * playing.
 */
final class Playlist {
	private static final String[] TRACKS = { "Track A", "Track B", "Track C" };
	private static final long[] DURATIONS = { 120000L, 180000L, 150000L };

	private int index;
	private boolean playing;
	/** The position when playback last started or was moved; it runs on from startedAt while playing. */
	private long position;
	private long startedAt;

	String track() {
		return TRACKS[index];
	}

	long duration() {
		return DURATIONS[index];
	}

	boolean isPlaying() {
		return playing;
	}

	long position() {
		if (!playing) {
			return position;
		}
		return Math.min(position + SystemClock.elapsedRealtime() - startedAt, duration());
	}

	long seek(long pos) {
		position = Math.max(0L, Math.min(pos, duration()));
		startedAt = SystemClock.elapsedRealtime();
		return position;
	}

	void play() {
		if (!playing) {
			startedAt = SystemClock.elapsedRealtime();
			playing = true;
		}
	}

	void pause() {
		position = position();
		playing = false;
	}

	void toggle() {
		if (playing) {
			pause();
		} else {
			play();
		}
	}

	void next() {
		index = (index + 1) % TRACKS.length;
		seek(0L);
	}

	void previous() {
		index = (index + TRACKS.length - 1) % TRACKS.length;
		seek(0L);
	}
}
