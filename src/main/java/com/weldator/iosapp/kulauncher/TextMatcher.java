/*
 * Returns the pattern's length when the text contains it, ignoring case, and 0 otherwise; a null
 * text gives 0.
 */
package com.weldator.iosapp.kulauncher;

public final class TextMatcher {
    public static int matchLength(String text, String pattern) {
        int index = 0;
        if (text != null && text.toLowerCase().contains(pattern.toLowerCase())) {
            index = pattern.length();
        }
        return index;
    }
}
