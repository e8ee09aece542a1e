/*
 * Checked exception for attaching an animation to a view that already has one; its message names
 * the view and both animations.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.view.View3D;

public final class ConflictingAnimationException extends Exception {
	public ConflictingAnimationException(View3D view3d, Animation2 attachedAnimation, Animation2 newAnimation) {
		super(String.format("The view(%s) has attached animation %s but want to attach another animation(%s). You should detach the old animation first.", new Object[] {
			view3d, attachedAnimation, newAnimation
		}));
	}
}
