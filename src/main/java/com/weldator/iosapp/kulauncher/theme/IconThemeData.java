/*
 * Holds the image names and scale factor that IconThemeParser collects for one theme package; the
 * lists start empty and are filled in document order.
 */
package com.weldator.iosapp.kulauncher.theme;

import java.util.ArrayList;
import java.util.List;

/** The icon-pack parts of a theme's appfilter.xml. */
public final class IconThemeData {
    public final String themePackage;
    public final List<String> iconBacks = new ArrayList<String>();
    public final List<String> iconMasks = new ArrayList<String>();
    public final List<String> iconUpons = new ArrayList<String>();
    /**
     * Stays 1.0 unless a scale tag with a factor attribute is read.
     */
    public float scale = 1.0F;

    public IconThemeData(String themePackage) {
        this.themePackage = themePackage;
    }
}
