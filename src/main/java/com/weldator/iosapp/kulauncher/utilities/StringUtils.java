/*
 * Null-tolerant string checks: isEmpty accepts only null or zero length, while isBlank also treats
 * whitespace-only text as empty.
 */
package com.weldator.iosapp.kulauncher.utilities;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
