/*
 * Holds one public SoftReference, which the collector may clear.
 */
package com.weldator.iosapp.kulauncher;

import java.lang.ref.SoftReference;

final class SoftBitmapHolder
{

    public SoftReference cache;

    SoftBitmapHolder()
    {
    }
}
