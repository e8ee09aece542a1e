/*
 * A mutable two-component float vector compared by value. hashCode and equals both work on
 * Float.floatToIntBits of x and y, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package com.weldator.ku3d.utils;

import java.io.Serializable;

public final class Vector2 implements Serializable {

	public static final Vector2 ZERO = new Vector2();

	public static final Vector2 UNIT_X = new Vector2(1, 0);

	public static final Vector2 UNIT_Y = new Vector2(0, 1);

	public static final Vector2 ORIGIN = new Vector2(0, 0);

	public float x, y;

	public Vector2() {
	}

	/**
	 * Because this constructor is private, outside code starts from the no-argument constructor
	 * and then sets x and y.
	 */
	private Vector2(float x, float y) {
		this.x = x; 
		this.y = y;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(this.x);
		result = prime * result + Float.floatToIntBits(this.y);
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This needs an exact class match, which for a final class acts like instanceof once null
		// is ruled out.
		if (getClass() != obj.getClass())
			return false;
		Vector2 other = (Vector2) obj;
		if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(this.y) != Float.floatToIntBits(other.y))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		// For example, x=1 and y=2 print as [1.0:2.0].
		return "[" + x + ":" + y + "]";
	}

}
