/*
 * Plain IconItem that holds a ready-made drawable, a title and a free tag. getIcon ignores its
 * Resources argument and returns the stored drawable.
 */
package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableEntry implements IconItem {
    public Drawable icon;
    public Object tag;
    public String title;
    
    @Override
    public Drawable getIcon(Resources resources) {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
