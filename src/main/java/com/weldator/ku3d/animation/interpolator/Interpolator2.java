/*
 * Easing curve as a single method; LINEAR is the identity, so 0.25 in gives 0.25 out.
 */
package com.weldator.ku3d.animation.interpolator;

/**
 * Maps an animation's linear progress (0..1) to the progress it shows.
 */
public interface Interpolator2 {
	Interpolator2 LINEAR = new Interpolator2() {
		@Override
		public float interpolate(float input) {
			return input;
		}
	};

	float interpolate(float input);
}
