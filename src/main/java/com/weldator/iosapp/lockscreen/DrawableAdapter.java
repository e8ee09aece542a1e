/*
 * Feeds the wallpaper grid: one cell per resource id in the owner's imageIds, each sized from the
 * owner's screen size and filled asynchronously by the shared image loader with the owner's
 * display options.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class DrawableAdapter extends BaseAdapter
{

	final DrawableChooserActivity owner;

	DrawableAdapter(DrawableChooserActivity drawablechooseractivity)
	{
		owner = drawablechooseractivity;
	}

	@Override
	public final int getCount()
	{
		return owner.imageIds.length;
	}

	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		DrawableViewHolder drawableviewholder;
		// A new cell is inflated only when none is recycled; the holder keeps its ImageView so the
		// lookup runs once per cell.
		if(view == null)
		{
			view = owner.getLayoutInflater().inflate(0x7f020027, viewgroup, false);
			drawableviewholder = new DrawableViewHolder(this);
			assert view != null;
			drawableviewholder.imageView = (ImageView)view.findViewById(0x7f060058);
			view.setTag(drawableviewholder);
		} else
		{
			drawableviewholder = (DrawableViewHolder)view.getTag();
		}
		// three columns, four rows per screen
		ViewGroup.LayoutParams layoutparams = drawableviewholder.imageView.getLayoutParams();
		// Integer division: on a 1080 by 1920 screen each cell is 1080 / 3 - 3 = 357 wide and 1920
		// / 4 - 3 = 477 high.
		layoutparams.width = owner.screenWidth / 3 - 3;
		layoutparams.height = owner.screenHeight / 4 - 3;
		ImageLoader imageloader = owner.imageLoader;
		StringBuilder stringbuilder = (new StringBuilder("drawable://")).append(owner.imageIds[i]);
		ImageView imageview = drawableviewholder.imageView;
		DisplayImageOptions imageoptions = owner.imageOptions;
		imageloader.displayImage(stringbuilder.toString(), imageview, imageoptions);
		return view;
	}
}
