/*
 * Maps result codes from ServiceThemeLoadTask and ServiceThemeReceiver to view states of
 * ServiceThemeFragment; any other code changes nothing.
 */
package com.weldator.themestore.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldator.themestore.StringResources;

import java.util.List;

/**
 * 服务主题显示处理器
 * 
 *
 */
final class ServiceThemeHandler extends Handler {
	/** fragment  对象**/
	final ServiceThemeFragment fragment;
	/** 构造方法**/
	ServiceThemeHandler(ServiceThemeFragment fragment){
		this.fragment = fragment;
	}
	/** 处理接受的数据**/
	@Override
	public void handleMessage(Message msg) {
		// Code 0 means the loader returned null, for example with no network and no cached list.
		// The empty view appears with whatever text it already shows.
		if (msg.what == 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.gridView.setVisibility(View.GONE);
		} else if (msg.what == 1) {
			// Code 1 carries the list in msg.obj, which becomes both the fragment's services and
			// the adapter's items.
			fragment.gridView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.GONE);
			fragment.services = (List)msg.obj;
			fragment.gridAdapter.setItems(fragment.services);
		} else if (msg.what == -1) {
			// Code -1 means a list with no themes, so the empty view also shows the service_null
			// text.
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.netStateText.setText(StringResources.service_null);
			fragment.gridView.setVisibility(View.GONE);
		}
	}
}
