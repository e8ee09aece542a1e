/*
 * Shows the bundled wallpapers in a grid and opens a crop preview dialog for the tapped one.
 * onCreate reads the screen size, loads the wallpaper resource ids from an array resource, builds
 * the image options and loader, and attaches a WallpaperAdapter and click listener to the grid.
 * Back closes an open preview before it leaves the activity.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.weldator.iosbxapp.lockscreen.widget.iOS7SettingsTitleBar;

public class LocalWallpaperActivity extends BaseActivity2 implements AdapterView.OnItemClickListener{
	private iOS7SettingsTitleBar titleBarView;
	private GridView gridView;
	d_2 imageOptions;
	f_2 imageLoader;
	int[] wallpaperIds;
	private WallpaperPreviewDialog previewDialog;
	int screenWidth;
	int screenHeight;

	/**
	 * Load wallpaper ids from resource
	 * 
	 * @return Array of wallpaper ids
	 */
	private int[] loadWallpaperIds() {
		// An entry that is not a resource reference yields id 0. The TypedArray is recycled once
		// the ids are copied.
		TypedArray array = getResources().obtainTypedArray(R.array.wallpaper_ids);
		int length = array.length();
		int[] ids = new int[length];
		for (int i = 0; i < length; i++) {
			ids[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		return ids;
	}

	/**
	 * While a preview is showing, back only dismisses it and clears the field; otherwise the
	 * activity handles back as usual.
	 */
	public void onBackPressed() {
		if (previewDialog == null || !previewDialog.isShowing()) {
			super.onBackPressed();
			return;
		}

		if (previewDialog != null) {
			previewDialog.dismiss();
		}
		previewDialog = null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_list);
		// 获取屏幕大小
		Point size = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize exists from API 13; older versions fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= 13) {
			display.getSize(size);
		} else {
			size.set(display.getWidth(), display.getHeight());
		}

		screenWidth = size.x;
		screenHeight = size.y;

		wallpaperIds = loadWallpaperIds();
		imageOptions = new e_2()
				.a()
				.b()
				.c().d()
				.e()
				.f()
				.a(Bitmap.Config.RGB_565).g();
		imageLoader = f_2.a();
		
		titleBarView = titleBar;
		titleBarView.setLeftText(R.string.main_vase_wallpaper);
		titleBarView.setTitleText(R.string.gather_local_wallpaper);

		gridView = (GridView) findViewById(R.id.ip_gridview);
		gridView.setAdapter(new WallpaperAdapter(this));
		gridView.setOnItemClickListener(this);

	}

	protected void onDestroy() {
		super.onDestroy();
		imageLoader.b();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each tap creates a new crop dialog and replaces previewDialog. position indexes
		// wallpaperIds, so the adapter's item order must match the resource array.
		previewDialog = new WallpaperCropDialog(this);

		((WallpaperCropDialog) previewDialog)
				.setWallpaperResource(wallpaperIds[position], position);
		previewDialog.show();
	}

	protected void onPause() {
		super.onPause();
	}
}
