/*
 * Shows the bundled wallpaper thumbnails in a grid and opens a preview dialog for the one tapped.
 * onCreate reads the screen size, loads the thumbnail resource ids from a typed array, and builds
 * Universal Image Loader options that use one placeholder for loading, empty and failed images. It
 * then attaches WallpaperGridAdapter. The preview dialog is kept in a field so back can dismiss it
 * first, and the loader is stopped when the activity is destroyed.
 */
package com.weldator.iosapp.kulauncher.activity;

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
import com.weldator.iosapp.kulauncher.BottomDialog;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;

public class LocalWallpaperActivity extends TitleBarActivity
implements AdapterView.OnItemClickListener
{
	private iOS7SettingsTitleBar titleBar5;
	int[] wallpaperResIds;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	int screenWidth;
	int screenHeight;
	
	private GridView wallpaperGrid;
	/**
	 * Copies each thumbnail resource id out of the typed array; an entry that is not a resource
	 * becomes 0. The array is recycled before returning, so it must not be read afterwards.
	 */
	private int[] loadWallpaperResIds(){
		TypedArray wallpaperTypedArray = getResources().obtainTypedArray(R.array.wallpapers_thumbs);
		int N = wallpaperTypedArray.length();
		int[] tmpWallpaperResIds = new int[N];
		for(int i = 0 ; i<N;i++){
			int resId = wallpaperTypedArray.getResourceId(i, 0);
			tmpWallpaperResIds[i] = resId;
		}
		wallpaperTypedArray.recycle();//Recycle typedArray to a common cache in TypedArray 
		
		return tmpWallpaperResIds;
	}
	
	private BottomDialog previewDialog = null;
	@Override
	public void onBackPressed() {
        if (previewDialog != null && previewDialog.isShowing()) {
        	
            if (previewDialog != null) {
            	previewDialog.dismiss();
            }
            previewDialog = null;
            
        }else{
        	super.onBackPressed();
        }
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_wallpaper_list_activity);
		
		Point size = new Point();
		Display display = this.getWindowManager().getDefaultDisplay();
		// Display.getSize is available from API 13; older devices use the width and height getters
		// instead.
		if(Build.VERSION.SDK_INT>=13){
			display.getSize(size);
		}else{
			size.set(display.getWidth(), display.getHeight());
		}
		
		
		screenWidth = size.x;
		screenHeight = size.y;
		
		
		wallpaperResIds = loadWallpaperResIds();
				
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wallpaper_placeholder)
				.showImageForEmptyUri(R.drawable.wallpaper_placeholder)
				.showImageOnFail(R.drawable.wallpaper_placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		imageLoader = ImageLoader.getInstance();
		
		titleBar5 = this.titleBar;
		titleBar5.setLeftText(R.string.menu_wallpaper);
        titleBar5.setTitleText(R.string.pick_gallery);
        wallpaperGrid = (GridView)findViewById(R.id.wallpapers_grid);
        wallpaperGrid.setAdapter(new WallpaperGridAdapter(this, (byte) 0));
        wallpaperGrid.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Stops the shared loader's pending work, but only when the loader has been initialized.
    	if (imageLoader != null && imageLoader.isInited()) {
    		imageLoader.stop();
    	}		
	}

	/**
	 * The tapped position indexes wallpaperResIds and is also passed to the dialog. Each tap
	 * replaces previewDialog, so back always dismisses the latest preview.
	 */
	@Override
	public void onItemClick(AdapterView l, View v,
			int position, long id) {
		
			previewDialog = new WallpaperChooserDialog(this, (byte) 0);
			((WallpaperChooserDialog)previewDialog).showDrawableResource(wallpaperResIds[position],position);
			previewDialog.show();
		
	}
	
}
