/*
 * Declares one native routine that blurs a source bitmap into an output bitmap using the given
 * size and radius.
 */
package com.weldator.iosbxapp.kulauncher.utilities;

import android.graphics.Bitmap;

public class NativeMethods {
    public static native void fastBlur(Bitmap inputBitmap, Bitmap outBitmap, int width, int height, int radius);
}
