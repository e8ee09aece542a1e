package com.weldator.ku3d.utils;

import java.util.Arrays;

/**
 * <p>
 * A Base64 decoder.
 * </p>
 */
public final class Base642 {

	/** Mapping table from 6-bit nibbles to Base64 characters. */
	private static final char[] ALPHABET;

	/** Mapping table from Base64 characters to 6-bit nibbles. */
	private static final int[] DECODE_TABLE;

	static {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		ALPHABET = chars.toCharArray();

		DECODE_TABLE = new int[256];
		Arrays.fill(DECODE_TABLE, -1);

		for (int i = 0, n = ALPHABET.length; i < n; i++) {
			DECODE_TABLE[ALPHABET[i]] = i;
		}

		DECODE_TABLE['='] = 0;
	}

	/**
	 * <p>
	 * Decode the Base64-encoded data in input and return the data in a new byte array.
	 * </p>
	 * 
	 * <p>
	 * The padding '=' characters at the end are considered not as part of the encoded values.
	 * </p>
	 * 
	 * @param base64Data
	 *            the Base64-encoded data to be decoded.
	 * @return a newly-allocated byte array containing the decoded bytes.
	 */
	public static final byte[] decode(String base64Data) {
		int end = base64Data.length();

		if (end == 0) {
			return new byte[0];
		}

		// Skip characters outside the alphabet at the beginning and the end of the string
		end--;
		int start = 0;

		// Leading and trailing characters whose table entry is -1 are skipped. '=' maps to 0, so
		// trailing padding stays inside the range.
		for (; (start < end) && (DECODE_TABLE[base64Data.charAt(start) & 0xff] < 0); start++) {
		}
		for (; (end > 0) && (DECODE_TABLE[base64Data.charAt(end) & 0xff] < 0); end--) {
		}

		// Count off the '=' symbols
		int eqSigns = 0;

		if (base64Data.charAt(end) == '=') {
			eqSigns++;
			if (base64Data.charAt(end - 1) == '=') {
				eqSigns++;
			}
		}

		// Counts every character kept, including padding and line breaks. For "TWFu" this is 4,
		// giving (4*6)>>3 = 3 bytes.
		final int decodedBlocks = (end - start) + 1;
		int chars = decodedBlocks; // Count of line separator characters, assuming 76-char lines

		// Line breaks are assumed only when the character at index 76 is '\r', i.e. 76-character
		// lines each ending in CRLF. Each such line adds 2 characters that must not be decoded.
		if (base64Data.length() > 76) {
			if (base64Data.charAt(76) == '\r') {
				chars /= 78;
			} else {
				chars = 0;
			}

			chars <<= 1; // times 2
		} else {
			chars = 0;
		}

		// Don't take in account neither the EOL symbols or the possible '=' characters
		int actualBytes = ((((decodedBlocks - chars) * 6) >> 3) - eqSigns);
		byte[] decoded = new byte[actualBytes];
		int val;
		int y = 0;
		int lineBlocks = 0;

		// Decode full groups of four characters into three bytes
		for (int fullEnd = (actualBytes / 3) * 3; y < fullEnd;) {
			val = (DECODE_TABLE[base64Data.charAt(start++)] << 18);
			val |= (DECODE_TABLE[base64Data.charAt(start++)] << 12);
			val |= (DECODE_TABLE[base64Data.charAt(start++)] << 6);
			val |= (DECODE_TABLE[base64Data.charAt(start++)]);
			decoded[y++] = (byte) (val >> 16);
			decoded[y++] = (byte) (val >> 8);
			decoded[y++] = (byte) val;

			if (chars > 0) {
				lineBlocks++;
				// 19 groups times 4 characters makes one 76-character line, after which the
				// two-character CRLF is skipped.
				if (lineBlocks == 19) {
					lineBlocks = 0;
					start += 2; // Jump over EOL symbols
				}
			}
		}

		// Decode the remaining one or two bytes
		if (y < actualBytes) {
			int index = 0;

			// Only the characters before the padding are packed, starting at bit 18. For "TQ==",
			// one byte is taken from bits 16 to 23.
			for (val = 0; start <= (end - eqSigns); start++) {
				val |= (DECODE_TABLE[base64Data.charAt(start)] << 18 - (index * 6));
				index++;
			}

			int shift = 16;

			while (y < actualBytes) {
				decoded[y++] = (byte) (val >> shift);
				shift -= 8;
			}
		}

		return decoded;
	}

}
