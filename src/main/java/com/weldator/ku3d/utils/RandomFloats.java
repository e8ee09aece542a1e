/*
 * Supplies floats in [0, 1) from one shared Random seeded with the current time in milliseconds.
 */
package com.weldator.ku3d.utils;

import java.util.Random;

public final class RandomFloats {

	static Random random = new Random(System.currentTimeMillis());

	public static float nextFloat() {
		return random.nextFloat();
	}

}
