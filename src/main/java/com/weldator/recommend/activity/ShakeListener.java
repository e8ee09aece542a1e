/*
 * Callback that receives one notification per shake detected by ShakeDetector.
 */
package com.weldator.recommend.activity;

public interface ShakeListener {
	public void onShake();
}
