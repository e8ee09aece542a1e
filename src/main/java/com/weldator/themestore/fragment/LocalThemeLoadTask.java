/*
 * Loads the installed-theme list off the main thread for LocalThemeFragment. doInBackground calls
 * ThemeLoader.loadLocalThemes, stores the result on the fragment and posts it to the fragment's
 * handler as code 1. onPreExecute and onPostExecute run on the main thread; they show and hide the
 * loading view and end the pull-to-refresh state. showLoading tells a full load apart from a pull
 * refresh.
 */
package com.weldator.themestore.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.weldator.themestore.model.ThemeLoader;

/*** 本地主题列表加载 信息类**/
public final class LocalThemeLoadTask  extends AsyncTask {
	final LocalThemeFragment fragment;
	private boolean showLoading = true;

	public LocalThemeLoadTask(LocalThemeFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The byte value is ignored; only this signature matters, because it selects pull-refresh
	 * mode.
	 */
	public LocalThemeLoadTask(LocalThemeFragment fragment, byte data) {
		this.fragment = fragment;
		this.showLoading = false;
	}
	
	private Boolean loadThemes() {
		fragment.themes = ThemeLoader.loadLocalThemes(fragment.context);
		// In pull-refresh mode the worker sleeps two seconds before posting, so the refresh
		// indicator stays up at least that long.
		if (!showLoading) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		//将信息传送出去设置给adapter刷新界面数据
		Message msg = new Message();
		msg.what = 1;
		msg.obj = fragment.themes;
		fragment.handler.sendMessage(msg);
		return true;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadThemes();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Boolean)result);
		if (showLoading) {
			// The grid comes back only when a loading view was actually showing.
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
				// On the first load the loading view does not exist yet, so the stub is inflated;
				// later loads reuse that view and only toggle visibility.
				fragment.loadingView = (LinearLayout)fragment.loadingStub.inflate();
			}
		}
	}
}
