/*
 * Turns a package name into a fixed-length name: the MD5 of its UTF-8 bytes, written as 32
 * lowercase hex digits.
 */
package com.weldator.recommend.download.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class FileNameHelper {
	/** Hex MD5 of the package name, the base of its download file names. */
	public static String baseName(String packageName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(packageName.getBytes("UTF-8"));
			// Signum 1 keeps the number positive, and the %032x width restores leading zero digits
			// that BigInteger would drop.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
