package com.weldator.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.control.music.AospMusicService;
import com.weldator.control.music.DefaultMusicService;
import com.weldator.control.music.HmctMusicService;
import com.weldator.control.music.HtcMusicService;
import com.weldator.control.music.KugouMusicReceiver;
import com.weldator.control.music.MeizuMusicService;
import com.weldator.control.music.MiuiMusicService;
import com.weldator.control.music.MusicController;
import com.weldator.control.music.SamsungMusicService;
import com.weldator.control.music.SonyMusicService;
import com.weldator.control.music.activity.MusicControllerView;
import com.weldator.control.music.activity.MusicPlayStatusChangeListener;
import com.weldator.control.music.activity.MusicPlayerSelector;
import com.weldator.iosapp.kulauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {
	private static final String MIUI = "com.miui.player";
	private static final String HTC = "com.htc.music";
	private static final String KUGOU = "com.kugou.android";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** A player app with a MEDIA_BUTTON receiver, as the selector finds them. */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = pkg;
		receiver.name = pkg + ".MediaButtonReceiver";
		receiver.applicationInfo = info.applicationInfo;
		shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(pkg, receiver.name),
				new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
	}

	private void brand(String fingerprint) {
		ShadowBuild.setFingerprint(fingerprint);
		ReflectionHelpers.setStaticField(DeviceBrandFlags.class, "sInstance", null);
	}

	private void choose(String pkg) {
		app.getSharedPreferences("music_selector", 0).edit().putString("music_player", pkg).commit();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MusicControllerView lockMusicView() {
		View lock = LayoutInflater.from(app).inflate(R.layout.lockscreen_view_lock_screen, null);
		MusicControllerView view = (MusicControllerView) lock.findViewById(R.id.music_controller);
		view.setVisibility(View.VISIBLE);
		view.play();
		idle();
		return view;
	}

	private void bind(String pkg, String service, android.os.IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(pkg, service),
				new ComponentName(pkg, service), binder);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void lockViewShowsTheOwnPlayersTrackAndSendsItCommands() {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		choose(MIUI);
		final FakeMiuiPlayer player = new FakeMiuiPlayer();
		bind(MIUI, "com.miui.player.service.MediaPlaybackService", player);
		// The player app answers its command broadcasts and announces the new track.
		IntentFilter commands = new IntentFilter("com.miui.player.musicservicecommand.pause");
		commands.addAction("com.miui.player.musicservicecommand.next");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().endsWith("pause")) {
					player.playing = false;
				} else {
					player.track = "Track B";
					player.position = 0;
					app.sendBroadcast(new Intent("com.miui.player.metachanged").putExtra("track", "Track B"));
				}
			}
		}, commands);

		MusicControllerView view = lockMusicView();

		assertEquals("Track A", text(view, R.id.down));
		assertEquals("0:30", text(view, R.id.MusicControlNext));
		assertEquals("-1:30", text(view, R.id.MusicControlPlayPause1));
		assertEquals(250, ((SeekBar) view.findViewById(R.id.MusicControlPlayPause2)).getProgress());
		assertTrue(view.isPlaying());

		view.findViewById(R.id.MusicControlPrevious).performClick();
		idle();
		assertTrue(!player.playing);
		assertTrue(!view.isPlaying());

		view.findViewById(R.id.MusicControlPlayPause).performClick();
		idle();
		assertEquals("Track B", text(view, R.id.down));
	}

	@Test
	public void volumeKeysOnTheLockViewChangeTheMusicVolume() {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		choose(MIUI);
		bind(MIUI, "com.miui.player.service.MediaPlaybackService", new FakeMiuiPlayer());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		MusicControllerView view = lockMusicView();

		view.hideControls();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view.showControls();
		view.showControls();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, ((SeekBar) view.findViewById(R.id.open2)).getProgress());
	}

	@Test
	public void selectorListsInstalledPlayersAndThePanelFollowsTheChosenOne() {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		install(KUGOU, "Kugou");
		choose(MIUI);
		bind(MIUI, "com.miui.player.service.MediaPlaybackService", new FakeMiuiPlayer());
		MusicControllerView lockView = lockMusicView();
		final List<String> prompts = new ArrayList<String>();
		lockView.setMusicPlayStatusChangeListener(new MusicPlayStatusChangeListener() {
			@Override
			public void onPrompt(String message) {
				prompts.add(message);
			}
		});
		lockView.findViewById(R.id.open).performClick();
		assertEquals(Arrays.asList(app.getString(R.string.player_selector_started)), prompts);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicPlayerSelector.class.getName(), started.getComponent().getClassName());

		ActivityController<MusicPlayerSelector> controller = Robolectric.buildActivity(MusicPlayerSelector.class, started).setup();
		MusicPlayerSelector selector = controller.get();
		ListView list = (ListView) selector.findViewById(R.id.playerlist);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Music", text(first, R.id.playerlist_contet_text_id));
		assertEquals("Kugou", text(second, R.id.playerlist_contet_text_id));
		assertEquals(View.VISIBLE, first.findViewById(R.id.playerlist_contet_check_id).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.playerlist_contet_check_id).getVisibility());

		list.performItemClick(second, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(KUGOU, MusicPlayerSelector.getMusicPlayer(app));
		assertTrue(selector.isFinishing());

		MusicControllerView view = lockMusicView();
		app.sendBroadcast(new Intent("com.kugou.android.music.metachanged").putExtra("track", "Song K"));
		idle();
		assertEquals("Song K", text(view, R.id.down));
	}

	@Test
	public void theOwnPlayerGetsTheBrandsControllerAndAnotherPlayerItsOwn() {
		String[][] brands = {
				{ "Xiaomi/aries", MIUI, MiuiMusicService.class.getName() },
				{ "samsung/m0xx/m0", "com.sec.android.app.music", SamsungMusicService.class.getName() },
				{ "htc/ville", HTC, HtcMusicService.class.getName() },
				{ "Sony/C6603", "com.sonyericsson.music", SonyMusicService.class.getName() },
				{ "meizu/mx3", "com.meizu.media.music", MeizuMusicService.class.getName() },
				{ "Yusun/hs", "com.hmct.music", HmctMusicService.class.getName() },
				{ "google/hammerhead", "com.google.android.music", AospMusicService.class.getName() },
				{ "generic/sdk", "com.android.music", DefaultMusicService.class.getName() } };
		for (String[] row : brands) {
			brand(row[0] + ":4.4/KRT16M:user/release-keys");
			choose(row[1]);
			MusicPanel panel = new MusicPanel(app, null);
			panel.reloadPlayer();
			assertEquals(row[0], row[2], panel.player.getClass().getName());
			panel.release();
		}

		brand("Xiaomi/aries:4.4/KRT16M:user/release-keys");
		choose(KUGOU);
		MusicPanel panel = new MusicPanel(app, null);
		panel.reloadPlayer();
		assertEquals(KugouMusicReceiver.class, panel.player.getClass());
		choose("com.example.player");
		panel.reloadPlayer();
		assertEquals(MusicController.class, panel.player.getClass());
	}

	@Test
	public void aPlayerWithoutStateBroadcastsIsDrivenByMediaKeys() {
		brand("Xiaomi/aries:4.4/KRT16M:user/release-keys");
		install("com.example.player", "Example");
		choose("com.example.player");
		MusicControllerView view = lockMusicView();
		shadowOf(app).clearBroadcastIntents();

		view.findViewById(R.id.MusicControlPlayPause).performClick();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		KeyEvent down = sent.get(0).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(0).getAction());
		assertEquals("com.example.player", sent.get(0).getPackage());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, down.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
	}

	@Test
	public void draggingTheProgressBarSeeksTheBoundPlayer() {
		brand("htc/ville:4.1/JRO03C:user/release-keys");
		install(HTC, "HTC Music");
		choose(HTC);
		FakeHtcPlayer player = new FakeHtcPlayer();
		bind(HTC, "com.htc.music.MediaPlaybackService", player);
		MusicControllerView view = lockMusicView();
		assertEquals("Track A", text(view, R.id.down));

		SeekBar progress = (SeekBar) view.findViewById(R.id.MusicControlPlayPause2);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(progress).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(progress);
		progress.setProgress(500);
		listener.onStopTrackingTouch(progress);
		idle();

		assertEquals(60000L, player.position);
		assertEquals(500, progress.getProgress());
	}

	/** The MIUI player's playback service as the test's player app serves it. */
	static final class FakeMiuiPlayer extends com.player.remote.service.MediaPlaybackServiceStub {
		String track = "Track A";
		boolean playing = true;
		long position = 30000L;
		long duration = 120000L;

		@Override public android.os.IBinder asBinder() { return this; }
		@Override public String getTrackName() { return track; }
		@Override public boolean isPlaying() { return playing; }
		@Override public long getPosition() { return position; }
		@Override public long getDuration() { return duration; }
		@Override public long seek(long pos) { position = pos; return position; }
		@Override public int addIdsToQueue(int[] ids) { return 0; }
		@Override public void addTracksByName(String[] names, String[] values) { }
		@Override public int findTrackIndex(int position, int count) { return 0; }
		@Override public boolean enqueueTracks(long[] ids, int action) { return false; }
		@Override public boolean enqueueTracksWithSource(long[] ids, int action, boolean flag, String source) { return false; }
		@Override public String getAlbumArtUrl() { return null; }
		@Override public String getAlbumName() { return null; }
		@Override public long getAlbumId() { return 0; }
		@Override public String getArtistName() { return null; }
		@Override public long getArtistId() { return 0; }
		@Override public int getAudioSessionId() { return 0; }
		@Override public long getBufferPosition() { return 0; }
		@Override public int getCount() { return 0; }
		@Override public long getDurationOf(long id) { return 0; }
		@Override public int getErrorCode() { return 0; }
		@Override public String getGenre() { return null; }
		@Override public int getShuffleMode() { return 0; }
		@Override public float getSpeed() { return 0; }
		@Override public String getPlaylistName() { return null; }
		@Override public long getQueueId() { return 0; }
		@Override public long[] getQueue() { return null; }
		@Override public int getQueueSize() { return 0; }
		@Override public int getQueuePosition() { return 0; }
		@Override public int getRepeatMode() { return 0; }
		@Override public long getTrackIdAt(int position) { return 0; }
		@Override public String getTitle() { return null; }
		@Override public boolean isBuffering() { return false; }
		@Override public boolean isPaused() { return false; }
		@Override public void moveQueueItem(int from, int to) { }
		@Override public void next() { }
		@Override public void openTracks(long[] ids, int position, boolean firstFlag, int mode, boolean secondFlag, String source) { }
		@Override public void pause() { }
		@Override public void play() { }
		@Override public void playTracks(long[] ids, int position) { }
		@Override public void previous() { }
		@Override public void stop() { }
		@Override public int indexOfTrack(long id) { return 0; }
		@Override public void removeTrack(int position) { }
		@Override public void removeTracks(int[] positions) { }
		@Override public void setQueue(long[] ids, int position) { }
		@Override public void rewind() { }
		@Override public String getPath() { return null; }
		@Override public void setRepeatMode(int mode) { }
		@Override public void setShuffleMode(int mode) { }
	}

	/** The HTC player's playback service as the test's player app serves it. */
	static final class FakeHtcPlayer extends com.player.htc.MediaPlaybackServiceStub {
		long position = 30000L;

		@Override public boolean isPlaying() { return true; }
		@Override public String getTrackName() { return "Track A"; }
		@Override public long getDuration() { return 120000L; }
		@Override public long getPosition() { return position; }
		@Override public long seek(long pos) { position = pos; return position; }
	}
}
