/*
 * Receives the current horizontal scroll x; ScrollerRunnable calls it on each step of a workspace
 * scroll.
 */
package com.weldator.iosapp.kulauncher;

public interface OnPositionChangedListener {
	public abstract void onPositionChanged(int i);
}
