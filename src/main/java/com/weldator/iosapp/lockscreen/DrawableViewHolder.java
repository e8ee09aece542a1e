/*
 * Caches a grid cell's ImageView in the cell's tag so recycled cells skip the lookup.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.ImageView;

final class DrawableViewHolder
{


	ImageView imageView;
	final DrawableAdapter owner;

	DrawableViewHolder(DrawableAdapter drawableadapter)
	{
		owner = drawableadapter;
	}
}
