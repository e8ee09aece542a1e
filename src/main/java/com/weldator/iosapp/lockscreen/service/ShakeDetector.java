/*
 * Detects a shake from accelerometer readings and, if the shake setting is on, vibrates and locks
 * the screen. start creates one instance, whose constructor registers it with the sensor manager,
 * and stop unregisters it and clears it.
 */
package com.weldator.iosapp.lockscreen.service;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;

import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;

public final class ShakeDetector implements SensorEventListener {
	/**
	 * Set by start and cleared by stop; calling start again while it is set does nothing.
	 */
	private static ShakeDetector instance;
	private Context context;
	private float lastX;
	private float lastY;
	private float lastZ;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private long lastTime;

	private ShakeDetector(Context paramContext) {
		this.context = paramContext.getApplicationContext();
		this.sensorManager = ((SensorManager) this.context
				.getSystemService("sensor"));
		// With no sensor manager or accelerometer, nothing is registered and no shake is ever
		// detected.
		if (this.sensorManager != null)
			this.accelerometer = this.sensorManager.getDefaultSensor(1);
		if (this.accelerometer != null)
			this.sensorManager.registerListener(this, this.accelerometer, 1);
	}

	public static void stop() {
		if (instance != null) {
			ShakeDetector localShakeDetector = instance;
			localShakeDetector.sensorManager
					.unregisterListener(localShakeDetector);
		}
		instance = null;
	}

	@Override
	public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
	}

	public static void start(Context paramContext) {
		if (instance == null)
			instance = new ShakeDetector(paramContext);
	}

	@Override
	public final void onSensorChanged(SensorEvent paramSensorEvent) {
		long l = System.currentTimeMillis();
		// Readings less than 70 ms after the last processed one are skipped, so l1 is at least 70.
		// On the first reading lastTime is 0, which makes the speed near zero.
		if (l - this.lastTime >= 70L) {
			long l1 = l - this.lastTime;
			this.lastTime = l;
			float f1 = paramSensorEvent.values[0];
			float f2 = paramSensorEvent.values[1];
			float f3 = paramSensorEvent.values[2];
			float	f4 = f1 - this.lastX;
			float f5 = f2 - this.lastY;
			float f6 = f3 - this.lastZ;
			this.lastX = f1;
			this.lastY = f2;
			this.lastZ = f3;
			// Speed is the distance between successive readings times 10000, divided by the
			// elapsed milliseconds; for example, a change of 30 over 100 ms gives 10000 * 30 / 100
			// = 3000, which just reaches the threshold.
			double d3 = 10000.0D * Math.sqrt(f4 * f4 + f5 * f5 + f6 * f6)
					/ l1;

			if (d3 >= 3000.0D) {
				boolean enable2 = PreferenceHelper.getBoolean(this.context, "key_kulockscreen_shake_enable", false);
				if (enable2) {
					Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(400L);

					// Below API 15, lockNow is called directly; from 15 on, the lock goes through
					// LockScreenReceiver's action_lockscreen, which first checks that the admin is
					// active.
					if (Build.VERSION.SDK_INT < 15) {
						DevicePolicyManager localDevicePolicyManager = (DevicePolicyManager) this.context
								.getSystemService(Context.DEVICE_POLICY_SERVICE);
						localDevicePolicyManager.lockNow();
					} else {
						Intent localIntent = new Intent("action_lockscreen",
								null, this.context, LockScreenReceiver.class);
						this.context.sendBroadcast(localIntent);
					}
				}
			}
		}
	}
}
