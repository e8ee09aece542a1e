/*
 * Shows a grid of bundled wallpaper images and opens a preview dialog for the tapped one. onCreate
 * measures the screen, reads the image ids from a typed-array resource and builds the shared
 * loading options; the adapter reads those fields, so they must be set before setAdapter. Back
 * first closes an open preview and only otherwise leaves the activity.
 */
package com.weldator.iosapp.lockscreen;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;

public class DrawableChooserActivity extends TitleBarActivity
	implements AdapterView.OnItemClickListener
{

    private GridView gridView;
    private iOS7SettingsTitleBar titleBar8;
	/**
	 * The preview dialog last opened, or null; onBackPressed dismisses and clears it.
	 */
	private BottomDialog pickerDialog;
    
	int[] imageIds;
	ImageLoader imageLoader;
	int screenWidth;
	int screenHeight;
	DisplayImageOptions imageOptions;

	/**
	 * Copies each entry's resource id out of the typed array, with 0 for an entry that has none,
	 * then recycles the array as TypedArray requires.
	 */
	private int[] loadImageIds() {
        TypedArray imgs = getResources().obtainTypedArray(0x7f0e000e);
        int[] imgIds = new int[imgs.length()];
        for (int i = 0; i < imgIds.length; i++) {
            imgIds[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();
        return imgIds;
    }
	
	@Override
	public void finish()
    {
        super.finish();
        // Called after super.finish so the exit uses these transition animations.
        overridePendingTransition(0x7f03000f, 0x7f030011);
    }
	
	@Override
	public void onBackPressed() { 
		if(pickerDialog != null && pickerDialog.isShowing())
		{
			if(pickerDialog != null)
				pickerDialog.dismiss();
			pickerDialog = null;
		} else
		{
			super.onBackPressed();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(0x7f020028);
		Point size = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		// getSize exists from API 13; older versions fall back to the deprecated width and height
		// getters.
		if (Build.VERSION.SDK_INT >= 13)
			display.getSize(size);
		else
			size.set(display.getWidth(), display.getHeight());
		screenWidth = size.x;
		screenHeight = size.y;
		imageIds = loadImageIds();
		imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(0x7f0b0162)
				.showImageForEmptyUri(0x7f0b0162)
				.showImageOnFail(0x7f0b0162).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		titleBar8 = titleBar;
		titleBar8.setLeftText(0x7f080124);
		titleBar8.setTitleText(0x7f08013c);
		gridView = (GridView) findViewById(R.id.lv_first_align_tools);
		gridView.setAdapter(new DrawableAdapter(this));
		gridView.setOnItemClickListener(this);
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// A new dialog is made on each tap; position i indexes imageIds, the same array the grid
		// adapter shows in order.
		pickerDialog = new WallpaperPreviewDialog(this, (byte)0);
		((WallpaperPreviewDialog)pickerDialog).showBitmapResource(imageIds[i], i);
		pickerDialog.show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
