package standin.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

/**
 * Stands in for the Kugou player app (com.kugou.android) as KugouMusicReceiver follows it: takes
 * the media keys sent to its package (headset hook = play/pause, next, previous) and announces
 * each change with "com.kugou.android.music.playstatechanged" or ".metachanged", the track name
 * in the "track" extra.
 */
public final class BroadcastPlayer extends BroadcastReceiver {
	private static final String PACKAGE = "com.kugou.android";
	private final Playlist playlist = new Playlist();

	/** Registers a new player for the media-key broadcasts, as the app's MEDIA_BUTTON receiver. */
	public static BroadcastPlayer start(Context context) {
		BroadcastPlayer player = new BroadcastPlayer();
		context.registerReceiver(player, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
		return player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if ((intent.getPackage() != null && !PACKAGE.equals(intent.getPackage())) || key == null
				|| key.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String state;
		switch (key.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
			playlist.toggle();
			state = "playstatechanged";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			playlist.next();
			state = "metachanged";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			playlist.previous();
			state = "metachanged";
			break;
		default:
			return;
		}
		context.sendBroadcast(new Intent(PACKAGE + ".music." + state).putExtra("track", playlist.track()));
	}
}
