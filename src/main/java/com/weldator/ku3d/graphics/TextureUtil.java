/*
 * Texture helpers for GL ES 1: a power-of-two check done by rounding up, then a bitmap upload with
 * linear filtering that leaves the new texture bound.
 */
package com.weldator.ku3d.graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public final class TextureUtil {

	/**
	 * Uploads the bitmap as a new 2D texture and returns its name. GL ES 1 needs power-of-two
	 * sides; other sizes throw UnsupportedOperationException.
	 */
	public static int loadTexture(GL10 gl, Bitmap bitmap) {
		// A side is a power of two exactly when rounding it up changes nothing: 256 stays 256,
		// while 300 becomes 512 and fails.
		if (bitmap.getWidth() != nextPowerOfTwo(bitmap.getWidth())
				|| bitmap.getHeight() != nextPowerOfTwo(bitmap.getHeight())) {
			throw new UnsupportedOperationException("texture size is not a power of two");
		}
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	/**
	 * Doubles from 1 until it reaches at least value: 5 gives 8, 8 gives 8, and zero or a negative
	 * number gives 1.
	 */
	public static int nextPowerOfTwo(int value) {
		int result = 1;
		while (result < value) {
			result <<= 1;
		}
		return result;
	}
}
