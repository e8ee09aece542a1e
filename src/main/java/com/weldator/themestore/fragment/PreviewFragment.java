/*
 * Shows one image named by a file name through the shared ThemeResources image loader.
 * onCreateView initialises the loader and has it display the image in the layout's preview
 * ImageView, and onDestroy shuts the loader down.
 */
package com.weldator.themestore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.util.ThemeResources;

public final class PreviewFragment extends Fragment{
	private String fileName;
	
	public static PreviewFragment newInstance(String fileName) {
		PreviewFragment newFragment = new PreviewFragment();
		// The field serves this instance, while the Bundle copy keeps the name for a fragment the
		// system recreates.
		newFragment.fileName = fileName;
		Bundle args = new Bundle();
		args.putString("fileName", fileName);
		newFragment.setArguments(args);
		return newFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutResources.preview_item, container, false);
		ImageView preview = (ImageView)rootView.findViewById(IdResources.preview);
		// The arguments are read only when the field is empty, which happens after recreation
		// through the no-argument constructor.
		if (fileName == null && getArguments() != null) {
			fileName = getArguments().getString("fileName");
		}
		//初始化图片加载器
		ThemeResources.initImageLoader();
		//显示图片
		ThemeResources.displayImage(preview, fileName);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	/**停止图片加载**/
	@Override
	public void onDestroy() {
		super.onDestroy();
		ThemeResources.destroyImageLoader();
	}
}
