/*
 * Drives the lock-screen music view and the player-selector activity end to end under Robolectric,
 * with a fake package manager, a faked device fingerprint and a bound in-process player service.
 * Each test first fixes the brand, installs player packages and stores the chosen player, and only
 * then builds the view, so the view and MusicPanel find that setup when they look for a
 * controller. The MIUI player's binder is registered for bindService, so the MIUI controller talks
 * to a real MediaPlaybackService in the same process. Main-looper idling after each click lets
 * posted updates reach the view before the asserts.
 */
package com.weldator.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import com.player.remote.service.MediaPlaybackService;
import com.player.remote.service.MediaPlaybackServiceStub;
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

import java.time.Duration;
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

import standin.music.BroadcastPlayer;
import standin.music.PlayerService;

@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {
	private static final String MIUI = "com.miui.player";
	private static final String HTC = "com.htc.music";
	private static final String KUGOU = "com.kugou.android";

	private Application app;

	/**
	 * Each test gets a fresh Robolectric application, so installed packages, preferences and
	 * registered binders do not carry over between tests.
	 */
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

	/**
	 * Besides the fingerprint, this clears the static sInstance field of DeviceBrandFlags, so an
	 * instance built under the fingerprint set by an earlier call is not reused.
	 */
	private void brand(String fingerprint) {
		ShadowBuild.setFingerprint(fingerprint);
		ReflectionHelpers.setStaticField(DeviceBrandFlags.class, "sInstance", null);
	}

	/**
	 * Writes the choice straight into the store that MusicPlayerSelector.getMusicPlayer reads back
	 * in the selector test. commit() is synchronous, so the choice is stored before the next line
	 * runs.
	 */
	private void choose(String pkg) {
		app.getSharedPreferences("music_selector", 0).edit().putString("music_player", pkg).commit();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The music controller is taken from the full lock-screen layout rather than built alone, so
	 * its ids and children are the ones used on the lock screen. The idle after play() lets the
	 * bind and the first status update reach the view.
	 */
	private MusicControllerView lockMusicView() {
		View lock = LayoutInflater.from(app).inflate(R.layout.lockscreen_view_lock_screen, null);
		MusicControllerView view = (MusicControllerView) lock.findViewById(R.id.music_controller);
		view.setVisibility(View.VISIBLE);
		view.play();
		idle();
		return view;
	}

	/**
	 * Any bindService for exactly this package and class connects to the given binder; an intent
	 * for any other component gets no binder.
	 */
	private void bind(String pkg, String service, android.os.IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(pkg, service),
				new ComponentName(pkg, service), binder);
	}

	/** Starts the stand-in MIUI player service and hands its binder to the MIUI controller's bindService. */
	private MediaPlaybackService ownPlayer() {
		// onBind(null) is called on a service that has been created but not started, so the binder
		// belongs to a live service instance.
		android.os.IBinder binder = Robolectric.buildService(PlayerService.class).create().get().onBind(null);
		bind(MIUI, "com.miui.player.service.MediaPlaybackService", binder);
		return MediaPlaybackServiceStub.asInterface(binder);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The track shown is 2:00 long: 0:30 elapsed plus 1:30 left. 30 of 120 s is a quarter, and the
	 * bar shows 250, so the bar's range is 1000.
	 */
	@Test
	public void lockViewShowsTheOwnPlayersTrackAndSendsItCommands() throws Exception {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		choose(MIUI);
		MediaPlaybackService player = ownPlayer();
		player.play();
		// Moves the looper clock 30 s while the player plays; the elapsed time asserted below
		// comes from this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

		MusicControllerView view = lockMusicView();

		assertEquals("Track A", text(view, R.id.down));
		assertEquals("0:30", text(view, R.id.MusicControlNext));
		assertEquals("-1:30", text(view, R.id.MusicControlPlayPause1));
		assertEquals(250, ((SeekBar) view.findViewById(R.id.MusicControlPlayPause2)).getProgress());
		assertTrue(view.isPlaying());

		// The click must both pause the bound player and clear the view's own playing state; the
		// two asserts check each side.
		view.findViewById(R.id.MusicControlPrevious).performClick();
		idle();
		assertTrue(!player.isPlaying());
		assertTrue(!view.isPlaying());

		view.findViewById(R.id.MusicControlPlayPause).performClick();
		idle();
		assertEquals("Track B", text(view, R.id.down));
	}

	/**
	 * The music stream starts at 5: one hideControls raises it to 6, then two showControls lower
	 * it to 4, and the bar open2 follows the stream value.
	 */
	@Test
	public void volumeKeysOnTheLockViewChangeTheMusicVolume() {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		choose(MIUI);
		ownPlayer();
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
		ownPlayer();
		BroadcastPlayer.start(app);
		MusicControllerView lockView = lockMusicView();
		final List<String> prompts = new ArrayList<String>();
		lockView.setMusicPlayStatusChangeListener(new MusicPlayStatusChangeListener() {
			@Override
			public void onPrompt(String message) {
				prompts.add(message);
			}
		});
		// Exactly one prompt is expected, the player_selector_started text, and the selector
		// activity is started.
		lockView.findViewById(R.id.open).performClick();
		assertEquals(Arrays.asList(app.getString(R.string.player_selector_started)), prompts);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicPlayerSelector.class.getName(), started.getComponent().getClassName());

		ActivityController<MusicPlayerSelector> controller = Robolectric.buildActivity(MusicPlayerSelector.class, started).setup();
		MusicPlayerSelector selector = controller.get();
		ListView list = (ListView) selector.findViewById(R.id.playerlist);
		// Players are listed in install order, and only the stored choice (MIUI) shows its check
		// mark.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Music", text(first, R.id.playerlist_contet_text_id));
		assertEquals("Kugou", text(second, R.id.playerlist_contet_text_id));
		assertEquals(View.VISIBLE, first.findViewById(R.id.playerlist_contet_check_id).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.playerlist_contet_check_id).getVisibility());

		// After choosing the second row, 3 s of looper time pass; by then the choice is stored as
		// Kugou and the selector is finishing.
		list.performItemClick(second, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(KUGOU, MusicPlayerSelector.getMusicPlayer(app));
		assertTrue(selector.isFinishing());

		// A new view is built after the choice, so it reads the stored Kugou choice; play/pause
		// then shows Track B.
		MusicControllerView view = lockMusicView();
		view.findViewById(R.id.MusicControlPlayPause).performClick();
		idle();
		assertEquals("Track B", text(view, R.id.down));
	}

	@Test
	public void theOwnPlayerGetsTheBrandsControllerAndAnotherPlayerItsOwn() {
		// Each row holds a fingerprint prefix, that brand's own player package and the controller
		// class expected for it; row[0] is the assert message, so a failure names the brand.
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
			// release() at the end of each pass ends the panel before the next brand and choice
			// are set.
			MusicPanel panel = new MusicPanel(app, null);
			panel.reloadPlayer();
			assertEquals(row[0], row[2], panel.player.getClass().getName());
			panel.release();
		}

		// On the same Xiaomi brand, a known other player (Kugou) gets its own receiver class, and
		// an unknown package falls back to the plain MusicController.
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
		// Clears the broadcasts sent while the view was set up, so only those from the click are
		// counted.
		shadowOf(app).clearBroadcastIntents();

		view.findViewById(R.id.MusicControlPlayPause).performClick();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The click sends two broadcasts; only the first, a key-down aimed at the chosen package,
		// is inspected.
		assertEquals(2, sent.size());
		KeyEvent down = sent.get(0).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(0).getAction());
		assertEquals("com.example.player", sent.get(0).getPackage());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, down.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
	}

	@Test
	public void draggingTheProgressBarSeeksTheBoundPlayer() throws Exception {
		brand("Xiaomi/aries/aries:4.1.1/JRO03L/JLB21.0:user/release-keys");
		install(MIUI, "Music");
		choose(MIUI);
		MediaPlaybackService player = ownPlayer();
		MusicControllerView view = lockMusicView();
		assertEquals("Track A", text(view, R.id.down));

		SeekBar progress = (SeekBar) view.findViewById(R.id.MusicControlPlayPause2);
		// Calling the listener's start and stop around setProgress copies a user drag; setProgress
		// alone would not call start and stop tracking.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(progress).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(progress);
		progress.setProgress(500);
		listener.onStopTrackingTouch(progress);
		idle();

		// 500 of 1000 is half of the 120000 ms track, so 60000 ms.
		assertEquals(60000L, player.getPosition());
		assertEquals(500, progress.getProgress());

		// a key press on the bar seeks as well
		progress.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		// 66000 is 60000 plus 6000 ms, one twentieth of the track, which matches the seek bar's
		// default key step of a twentieth of its range (50 of 1000).
		assertEquals(66000L, player.getPosition());
	}
}
