/*
 * Base controller that drives a music app through media-key broadcasts and caches its playback
 * state. initialize must run first, because it sets the context, listener and package used by the
 * other methods; it also resets duration to -1 and resolves the app label. The play controls send
 * a down/up MEDIA_BUTTON pair aimed at the package. isPlaying asks AudioManager whether any music
 * is active, and launchIfNotRunning tries a launch once per process. The subclasses shown override
 * these to use a player's own service.
 */
package com.weldator.control.music;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import java.util.List;

/**
 * 音乐类基类，使用MediaKey方式控制音乐。<br>
 */
public class MusicController {
	protected Context context;

	/**
	 * Cleared by release; the receivers and connections check it for null before reporting.
	 */
	protected MusicStateListener listener;

	protected long position;
	protected long duration;
	protected boolean playing;

	protected String packageName;
	protected String appLabel;

	/**
	 * On the first call in the process, returns false if the package is the top or base activity
	 * of any of up to 100 running tasks; otherwise it launches the package and returns whether
	 * that worked. An empty package also gives false. Every later call tries startService instead
	 * and returns false.
	 */
	public final boolean launchIfNotRunning() {
		if (!launchAttempted) {
			launchAttempted = true;
			if (!TextUtils.isEmpty(packageName)) {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
				for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {
					if (runningTaskInfo.topActivity.getPackageName().equals(packageName)
							|| runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
						return false;
					}
				}
				return launchPackage(context, packageName);
			}
			return false;
		}
		startLaunchService();
		return false;
	}

	/**
	 * Sends a press and then a release of keyCode, each stamped with its own uptime, as two
	 * MEDIA_BUTTON broadcasts. With a non-empty packageName both are limited to that package;
	 * otherwise any receiver may get them.
	 */
	public static void sendMediaKey(Context context, int keyCode, String packageName) {
		long eventtime = SystemClock.uptimeMillis();
		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
		if (!TextUtils.isEmpty(packageName)) {
			downIntent.setPackage(packageName);
		}
		context.sendBroadcast(downIntent);

		eventtime = SystemClock.uptimeMillis();
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
		if (!TextUtils.isEmpty(packageName)) {
			upIntent.setPackage(packageName);
		}
		context.sendBroadcast(upIntent);
	}

	public static boolean launchController(Context context, MusicController defaultController) {
			// Equivalent to launchPackage with the controller's own package name.
			return launchPackage(context, defaultController.packageName);
	}

	public static boolean launchPackage(Context context, String defaultPackage) {
		try {
			PackageManager manager = context.getPackageManager();
			Intent sendIntent = manager.getLaunchIntentForPackage(defaultPackage);
			// getLaunchIntentForPackage returns null for a package with no launch entry; the
			// resulting exception is caught and false is returned.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(sendIntent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 保存上下文、监听器和包名，并读取该应用的显示名称。
	 */
	public void initialize(Context context, MusicStateListener musicStateListener, String defaultPackage) {
		this.context = context;
		this.listener = musicStateListener;
		this.packageName = defaultPackage;
		// -1 marks the duration as not yet known.
		duration = -1;
		// Fallback label kept if the package lookup below throws, for example when the package is
		// not installed.
		appLabel = context.getString(R.string.music);
		try {
			PackageManager packageManager = this.context.getPackageManager();
			appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
		} catch (Exception e) {
		}
	}

	/**
	 * The base class cannot seek and always reports 0.
	 */
	public long seekTo(long duration) {
		return 0;
	}

	public void release() {
		listener = null;
	}

	public void togglePause() {
		MusicController.sendMediaKey(context, KeyEvent.KEYCODE_HEADSETHOOK, packageName);
	}

	public void pause() {
		// Sends the same HEADSETHOOK key as togglePause.
		MusicController.sendMediaKey(context, KeyEvent.KEYCODE_HEADSETHOOK, packageName);
	}

	public void previous() {
		MusicController.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS, packageName);
	}

	public void next() {
		MusicController.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT, packageName);
	}

	public int getState() {
		// 1 means not running; isAvailable treats only 2 as unavailable, so the base controller
		// always counts as available.
		return 1;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isPlaying() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// True if any app is playing music, not only packageName.
		playing = audioManager.isMusicActive();
		return playing;
	}

	public long getPosition() {
		return position;
	}

	public final boolean isAvailable() {
		return getState() != 2;
	}
	
	/**
	 * Static, so a single launch attempt is shared by every controller in the process.
	 */
	private static boolean launchAttempted;
	
	private boolean startLaunchService() {
		try {
			PackageManager manager = context.getPackageManager();
			// Reuses the activity launch intent for startService; any exception makes the method
			// return false.
			Intent sendIntent = manager.getLaunchIntentForPackage(packageName);
			context.startService(sendIntent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
