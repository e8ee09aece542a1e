/*
 * Turns loader messages into view changes for LocalThemeFragment: code 0 shows the empty view, and
 * code 1 shows the grid, stores msg.obj as the fragment's themes and gives it to the adapter. Any
 * other code leaves the views as they are.
 */
package com.weldator.themestore.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * 本地主题处理类
 * 
 *
 */
final  class LocalThemeHandler extends Handler {
	/** fragment 内容*/
	final LocalThemeFragment fragment;

	LocalThemeHandler(LocalThemeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {//没有数据
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.gridView.setVisibility(View.GONE);
		} else if (msg.what == 1) {//数据正常
			fragment.gridView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.GONE);
			fragment.themes=(List)msg.obj;
			fragment.gridAdapter.setThemes(fragment.themes);
		}
	}
}
