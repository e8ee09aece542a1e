/*
 * Shows one preview image of an installed theme. newInstance stores the file and package names in
 * fields and in the argument Bundle, and onCreateView reads them back, loads the bitmap with
 * ThemeResources.loadDrawable and puts it in the layout's preview ImageView.
 */
package com.weldator.themestore.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.util.ThemeResources;

/**
 * 本地主题预览的Fragment
 * 
 *
 */
public final class LocalPreviewFragment extends Fragment{
	private String fileName;
	private String packageName;
	/**创建Fragment实例
	 * @param fileName 文件名
	 * @param packageName 包名
	 *
	 */
	public static LocalPreviewFragment newInstance(String fileName, String packageName) {
		LocalPreviewFragment newFragment = new LocalPreviewFragment();
		newFragment.fileName = fileName;
		newFragment.packageName = packageName;
		Bundle args = new Bundle();
		args.putString("fileName", fileName);
		args.putString("packageName", packageName);
		newFragment.setArguments(args);
		return newFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutResources.preview_item, container, false);
		ImageView preview = (ImageView)rootView.findViewById(IdResources.preview);
		// Arguments take priority over the fields, so a fragment the system recreates with its
		// no-argument constructor still gets the names it was created with.
		Bundle args = getArguments();
		if(args != null) {
			fileName = args.getString("fileName");
			packageName = args.getString("packageName");
		}
		// A missing file name becomes an empty string before the load, while packageName is passed
		// on even when it is null.
		if(fileName == null) fileName = "";
		Bitmap bitmap = ThemeResources.loadDrawable(getActivity(), packageName, fileName);
		preview.setImageBitmap(bitmap);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
}
