/*
 * Binds to a player's playback service and listens for its state broadcasts, reporting stops and
 * track names to the listener, while commands go out as broadcasts sent only to the player's
 * package. initialize registers the receiver only when there are action names, then binds, then
 * calls onStart; release calls onStop and undoes both. Subclasses supply the service class, the
 * connection and the action names.
 */
package com.weldator.control.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

/**
 * A player whose playback service is bound (getServiceClassName, getConnection) and whose state
 * broadcasts (getActionNames) are received. Commands are sent as the player's command broadcasts.
 */
public abstract class AppItem extends MusicController {
	/**
	 * Stays null when no actions were given; release relies on that to skip unregistering.
	 */
	private BroadcastReceiver stateReceiver;
	/**
	 * Holds bindService's result, so unbindService is called only for a bind that succeeded.
	 */
	private boolean bound;

	/** State broadcasts to receive; none by default. */
	public String[] getActionNames() {
		return new String[0];
	}

	/** The state broadcast after which a stopped player is reported; none by default. */
	public String getPlayStateChangedAction() {
		return null;
	}

	/** Command broadcasts; a player that overrides the command itself needs none. */
	public String getTogglePauseAction() {
		return null;
	}

	public String getPauseAction() {
		return null;
	}

	public String getPreviousAction() {
		return null;
	}

	public String getNextAction() {
		return null;
	}

	public abstract String getServiceClassName();

	public abstract ServiceConnection getConnection();

	/** Called once the controller is bound and listening. */
	public void onStart() {
	}

	/** Called before the controller unbinds. */
	public void onStop() {
	}

	@Override
	public void initialize(Context context, MusicStateListener musicStateListener, String defaultPackage) {
		super.initialize(context, musicStateListener, defaultPackage);
		String[] actions = getActionNames();
		if (actions != null && actions.length > 0) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			stateReceiver = new StateReceiver();
			context.registerReceiver(stateReceiver, filter);
		}
		// Explicit intent: the package comes from packageName and the class from
		// getServiceClassName.
		Intent intent = new Intent().setClassName(packageName, getServiceClassName());
		// BIND_AUTO_CREATE starts the service if needed; the connection is told later, so onStart
		// may run before the service is connected.
		bound = context.bindService(intent, getConnection(), Context.BIND_AUTO_CREATE);
		onStart();
	}

	@Override
	public void release() {
		// onStop runs while the controller is still bound and registered.
		onStop();
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		if (bound) {
			context.unbindService(getConnection());
			bound = false;
		}
		super.release();
	}

	private void sendCommand(String action) {
		// setPackage limits delivery to the player's package.
		context.sendBroadcast(new Intent(action).setPackage(packageName));
	}

	@Override
	public void togglePause() {
		sendCommand(getTogglePauseAction());
	}

	@Override
	public void pause() {
		sendCommand(getPauseAction());
	}

	@Override
	public void previous() {
		sendCommand(getPreviousAction());
	}

	@Override
	public void next() {
		sendCommand(getNextAction());
	}

	/** The player's state broadcasts carry the track name in "track"; a stop is reported as such. */
	private final class StateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive with no listener are dropped.
			if (listener == null) {
				return;
			}
			// When getPlayStateChangedAction returns null, equals is false and every broadcast
			// counts as a track change; a stop is reported only for that action while isPlaying
			// returns false.
			if (intent.getAction().equals(getPlayStateChangedAction()) && !isPlaying()) {
				listener.onPlayerStopped();
			} else {
				// Only the "track" extra is read; the first argument is always null, and the name
				// is null when the extra is absent.
				listener.onTrackChanged(null, intent.getStringExtra("track"));
			}
		}
	}
}
