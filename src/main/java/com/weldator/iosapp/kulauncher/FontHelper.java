/*
 * Supplies a cached typeface and a static helper that measures a string's pixel width with a given
 * paint by adding up its per-character widths.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontHelper {
    private Context context;
    private Typeface typeface;
    
    public FontHelper(Context app) {
        context = app.getApplicationContext();
    }
    
    /**
     * Set to the platform default on the first call and cached for later calls.
     */
    public final Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }
    
    public static int measureText(Paint paint, String text) {
        int width = 0;
        // A null or empty string measures 0. Otherwise each character width is rounded up before
        // summing, so widths 3.2 and 4.1 give 4 + 5 = 9 rather than 8.
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; ++i) {
                width += (int) Math.ceil(widths[i]);
            }
        }
        return width;
    }
}
