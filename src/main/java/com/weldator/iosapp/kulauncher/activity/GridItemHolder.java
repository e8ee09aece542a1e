/*
 * Caches the thumbnail view of one wallpaper grid cell, stored as that cell's view tag.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.ImageView;

final class GridItemHolder
{

	GridItemHolder(WallpaperGridAdapter wallpapergridadapter)
	{
		super();
		adapter = wallpapergridadapter;
	}

	final WallpaperGridAdapter adapter;
	ImageView thumbnail;
}
