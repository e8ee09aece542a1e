/*
 * The contract AppIconAdapter rows need: a drawable resolved from the given Resources, and a title
 * for the label.
 */
package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public interface IconItem
{
	public abstract Drawable getIcon(Resources resources1);
	public abstract String getTitle();
}
