/*
 * Callbacks for an animation starting, finishing its last frame or being cancelled.
 */
package com.weldator.ku3d.animation;

public interface AnimationListener {
	
	public abstract void onStart();
	public abstract void onEnd();
	public abstract void onCancel();
}
