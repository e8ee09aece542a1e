/*
 * A mutable three-component float vector with value equality, using the same bit-level scheme as
 * its two-component counterpart: floatToIntBits of x, y and z, folded with the prime 31.
 */
package com.weldator.ku3d.utils;

import java.io.Serializable;

public final class Vector3 implements Serializable {
	private static Vector3 tmp1 = new Vector3();
	private static Vector3 tmp2 = new Vector3();
	private static Vector3 tmp3 = new Vector3();

	public static final Vector3 UNIT_X = new Vector3(1, 0, 0);

	public static final Vector3 UNIT_Y = new Vector3(0, 1, 0);

	public static final Vector3 UNIT_Z = new Vector3(0, 0, 1);

	public static final Vector3 ZERO = new Vector3(0, 0, 0);

	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// For (0,0,0) each term adds 0: 31*1=31, then 31*31=961, then 961*31=29791.
		result = prime * result + Float.floatToIntBits(this.x);
		result = prime * result + Float.floatToIntBits(this.y);
		result = prime * result + Float.floatToIntBits(this.z);
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Vector3 other = (Vector3) obj;
		if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(this.y) != Float.floatToIntBits(other.y))
			return false;
		if (Float.floatToIntBits(this.z) != Float.floatToIntBits(other.z))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		// Prints as a bare comma list, for example 1.0,2.0,3.0, with no brackets.
		return x + "," + y + "," + z;
	}

}
