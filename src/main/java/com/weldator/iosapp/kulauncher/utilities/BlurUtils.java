/*
 * Blurs one bitmap into another. It copies the shared region into an int array and runs three
 * rounds of a horizontal then vertical box blur. The rounds swap between two buffers so that the
 * result ends in the first, and repeating box passes gives a smoother, Gaussian-like falloff.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Bitmap;

/** Blur of the folder background, in Java (box blur, three passes). */
public final class BlurUtils {
    public static boolean nativeLoaded = true;
    private static final int RADIUS = 12;

    private BlurUtils() {
    }

    public static void blurBitmap(Bitmap in, Bitmap out) {
        // Only the top-left area that both bitmaps share is processed; for example, 100x80 in and
        // 90x90 out blurs 90x80.
        int w = Math.min(in.getWidth(), out.getWidth());
        int h = Math.min(in.getHeight(), out.getHeight());
        if (w <= 0 || h <= 0) {
            return;
        }
        // a holds the input and the final output; b is scratch space for each horizontal result.
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        in.getPixels(a, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(a, b, w, h, RADIUS, true);
            boxBlur(b, a, w, h, RADIUS, false);
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with radius 12, i 0
                // averages 13 pixels and an inner pixel averages 25.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even when the sign bit is set.
                    sa += p >>> 24;
                    sr += (p >> 16) & 0xff;
                    sg += (p >> 8) & 0xff;
                    sb += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average, for example 1000/13 becomes
                // 76.
                int v = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
                dst[horizontal ? line * w + i : i * w + line] = v;
            }
        }
    }
}
