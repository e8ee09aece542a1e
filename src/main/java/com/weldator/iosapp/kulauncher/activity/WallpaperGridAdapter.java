/*
 * Feeds a grid with one thumbnail cell for each resource id in the owning LocalWallpaperActivity's
 * wallpaperResIds array. It uses the owner's inflater, screen size, image loader and display
 * options each time it builds or fills a cell.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.R;

final class WallpaperGridAdapter extends BaseAdapter {

	private WallpaperGridAdapter(LocalWallpaperActivity localwallpaperactivity)
	{
		super();
		owner = localwallpaperactivity;
	}

	WallpaperGridAdapter(LocalWallpaperActivity localwallpaperactivity, byte byte0)
	{
		this(localwallpaperactivity);
	}

	public final int getCount()
	{
		return owner.wallpaperResIds.length;
	}

	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		// The position doubles as the item id.
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		GridItemHolder gridItemHolder;
		// Inflates a cell and tags it with a holder only when there is no view to recycle;
		// recycled cells reuse the tagged holder.
		if(convertView == null)
		{
			convertView = owner.getLayoutInflater().inflate(R.layout.local_wallpaper_chooser_grid_item, parent, false);
			gridItemHolder = new GridItemHolder(this);
			if(!$assertionsDisabled && convertView == null)
				throw new AssertionError();
			gridItemHolder.thumbnail = (ImageView)convertView.findViewById(R.id.local_wallpaper_chooser_grid_item_thumbnail);
			convertView.setTag(gridItemHolder);
		} else
		{
			gridItemHolder = (GridItemHolder)convertView.getTag();
		}
		android.view.ViewGroup.LayoutParams layoutparams = gridItemHolder.thumbnail.getLayoutParams();
		// Each cell is a third of the screen width and a quarter of its height, minus 3 pixels
		// each; for example, a 1080 by 1920 screen gives cells of 357 by 477.
		layoutparams.width = owner.screenWidth / 3 - 3;
		layoutparams.height = owner.screenHeight / 4 - 3;
		owner.imageLoader.displayImage("drawable://" + owner.wallpaperResIds[position], gridItemHolder.thumbnail, owner.displayOptions);
		return convertView;
	}

	private static final boolean $assertionsDisabled = !LocalWallpaperActivity.class.desiredAssertionStatus();
	final LocalWallpaperActivity owner;

}
