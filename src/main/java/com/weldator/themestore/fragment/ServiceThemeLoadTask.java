/*
 * Fetches the server theme list off the main thread for ServiceThemeFragment and reports the
 * outcome as a result code to the fragment's handler. onPreExecute and onPostExecute run on the
 * main thread; they show and hide the loading view and end the pull-to-refresh state. showLoading
 * tells a full load apart from a pull refresh.
 */
package com.weldator.themestore.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.weldator.themestore.model.ThemeLoader;

/**
 * 加载在线主题的Task
 */
public final class ServiceThemeLoadTask extends AsyncTask {
	final ServiceThemeFragment fragment;
	private boolean showLoading = true;
	/**
	 * 构造方法
	 */
	public ServiceThemeLoadTask(ServiceThemeFragment fragment) {
		this.fragment = fragment;
	}
	/**重写的构造方法**/
	public ServiceThemeLoadTask(ServiceThemeFragment fragment, byte data) {
		this.fragment = fragment;
		this.showLoading = false;
	}
	/**加载主题包*/
	private Boolean loadServices() {
		//加载在线主题列表
		fragment.services = ThemeLoader.loadOnlineThemes(fragment.context);
		// In pull-refresh mode the worker sleeps two seconds before posting, so the refresh
		// indicator stays up at least that long.
		if (!showLoading) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		//将结果发送出去
		Message msg = new Message();
		// A null list becomes 0, a non-empty list becomes 1 with the list attached, and an empty
		// list becomes -1. For example, when every server theme is already installed, ThemeLoader
		// skips them all and the result is -1.
		if (fragment.services == null) {
			msg.what = 0;
		} else if (fragment.services.size() > 0) {
			msg.what = 1;
			msg.obj = fragment.services;
		} else {
			msg.what = -1;
		}
		fragment.handler.sendMessage(msg);
		return true;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadServices();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Boolean)result);
		if (showLoading) {
			if (fragment.loadingView != null && fragment.loadingView.getVisibility() != View.GONE) {
				fragment.loadingView.setVisibility(View.GONE);
				fragment.gridView.setVisibility(View.VISIBLE);
			}
		}
		// Runs in both modes, so a pull gesture always ends.
		fragment.pullToRefresh.onRefreshComplete();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showLoading) {
			if (fragment.loadingView != null) {
				if (fragment.loadingView.getVisibility() != View.VISIBLE) {
					fragment.loadingView.setVisibility(View.VISIBLE);
					fragment.gridView.setVisibility(View.GONE);
				}
			} else if (fragment.loadingStub != null) {				
				// The first load inflates the stub; later loads only toggle the inflated view.
				fragment.loadingView = (LinearLayout)fragment.loadingStub.inflate();
			}
		}
	}
}
