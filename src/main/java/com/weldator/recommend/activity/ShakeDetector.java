/*
 * Turns accelerometer readings into shake events. Samples closer than 100 ms to the last accepted
 * one are dropped. For the rest, the change in acceleration since the previous sample is divided
 * by the elapsed time and compared with a fixed threshold.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers itself for accelerometer events in register() and reports shakes to the listener.
 */
public final class ShakeDetector implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener listener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime;

	public ShakeDetector(Context context) {
		this.context = context;
		
		sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null)
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	/**
	 * Does nothing when the device has no accelerometer, and then no shakes are ever reported.
	 */
	public final void register() {
		if(accelerometer != null)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public final void unregister() {
		sensorManager.unregisterListener(this);
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public final void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        //加速度阀值判断
        long timeInterval = now - lastTime;
		// The first event is measured against a lastTime of 0, so it always passes this check and
		// its change is taken from zero readings.
		if(timeInterval < 100)
			return;
		lastTime = now;
		
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = (x - lastX);
		float deltaY = (y - lastY);
		float deltaZ = (z - lastZ);

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a change of (21, 28, 0) over 100 ms gives 35 / 100 * 10000 = 3500, just enough
		// to count as a shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		
		// A listener must be set before events arrive, because a shake calls it with no null
		// check.
		if (speed >= 3500) {
			listener.onShake();
		}
	}
}
