/*
 * Lists installed themes in a pull-to-refresh grid and reacts to taps and to package installs and
 * removals. LocalThemeLoadTask loads in the background, fills themes and posts a message to
 * LocalThemeHandler. The handler switches between the grid and the empty view and hands the list
 * to the adapter. LocalThemeReceiver is registered in onStart, unregistered in onDestroy, and
 * edits the same themes list. The helper classes read and write the package-visible view fields
 * directly, so onCreateView must set those fields before any task or broadcast uses them.
 */
package com.weldator.themestore.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.StringResources;
import com.weldator.themestore.activity.LocalPreviewActivity;
import com.weldator.themestore.adapter.ThemeGridAdapter;
import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.refresh.OnPullRefreshListener;
import com.weldator.themestore.refresh.PullToRefreshGridView;
import com.weldator.themestore.util.ScreenUtils;
import com.weldator.themestore.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public final class LocalThemeFragment extends Fragment implements 
		View.OnClickListener, AdapterView.OnItemClickListener, OnPullRefreshListener {
	/**下拉刷出View**/
	PullToRefreshGridView pullToRefresh;
	/**列表View**/
	GridView gridView;
	/**数据缓冲View**/
	LinearLayout loadingView;
	/**提示View**/
	LinearLayout emptyView;
	/**数据适配器**/
	ThemeGridAdapter gridAdapter;
	/** context*/
	Context context;
	/**数据缓冲View的占位**/
	ViewStub loadingStub;
	/**主题包信息对象**/
	public List themes = new ArrayList();
	/**数据加载执行类**/
	private LocalThemeLoadTask loadTask;
	/**消息处理器**/
	Handler handler = new LocalThemeHandler(this);
	/**本地主题包对象变动广播接受者**/
	private BroadcastReceiver receiver = new LocalThemeReceiver(this);
	/**刷新数据**/
	@Override
	public void onRefresh() {
		// The byte argument selects pull-refresh mode: no loading view, and a two-second wait
		// before results are posted.
		LocalThemeLoadTask task = new LocalThemeLoadTask(this, (byte) 0);
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutResources.local_fragment_item, container, false);
		context = getActivity();
		// 获取屏幕属性
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		pullToRefresh = (PullToRefreshGridView)rootView.findViewById(IdResources.local_gridview);
		gridView = (GridView)pullToRefresh.getRefreshableView();
		loadingStub = (ViewStub)rootView.findViewById(IdResources.loading_view_stub);
		emptyView = (LinearLayout)rootView.findViewById(IdResources.empty_view);
		// The adapter starts with the field's empty list, and the handler replaces it once loading
		// finishes.
		gridAdapter = new ThemeGridAdapter(context.getApplicationContext(), this.themes);
		gridAdapter.setImageSize(screenWidth, screenHeight);
		boolean isLargeScreen = ScreenUtils.isLargeScreen(getActivity());
		// Large screens get six columns, others three.
		gridView.setNumColumns(isLargeScreen ? 6 : 3);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		//开启线程加载本地主题资源（包名，名称等）
		if (loadTask != null && !loadTask.isCancelled()) {
			// Cancels an initial load still tracked from an earlier view, so only one tracked task
			// feeds the new views; taps and pulls start untracked tasks of their own.
			loadTask.cancel(true);
		}
		loadTask = new LocalThemeLoadTask(this);
		loadTask.execute();
		pullToRefresh.setOnRefreshListener(this);
		emptyView.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}
	// 向context注册广播，当主题包信息发生变化时，返回移除包名或添加了那个包名，刷新主题列表
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);	// 安装包
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);// 移除包
		// The package scheme is needed because package broadcasts carry the package name as a
		// package: URI, and a filter with actions alone would not match them.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Tapping the empty view retries a full load with the loading view shown.
		LocalThemeLoadTask task = new LocalThemeLoadTask(this);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ThemeInfo info = (ThemeInfo)gridAdapter.getItem(position);
		// The entry carrying this app's own package is the built-in default theme that
		// ThemeLoader.loadLocalThemes puts first, and choosing it applies it at once instead of
		// opening a preview.
		if(info.getPackageName().equals(context.getPackageName())) {
			Intent intent = new Intent("com_weldator_action_themecenter_themechange_launcher");
			intent.putExtra("key_change_theme_pkg_name", info.getPackageName());
			context.sendBroadcast(intent);
			// Records the applied package under the "applying_now" preference.
			ThemeResources.saveStringPreference(context, "applying_now", info.getPackageName());
			
			//默认主题桌面名称
			String pkgName = getActivity().getPackageName();
			int id_string=StringResources.launcher_name;
			// The launcher activity's class name comes from a string resource and is paired with
			// this app's package.
			String className = getResources().getString(id_string);
			ComponentName component = new ComponentName(pkgName, className);
			final Intent intent1 = new Intent();
			
			intent1.setComponent(component);
			startActivity(intent1);
		} else {
			// Any other theme opens a preview; ThemeInfo can travel as an extra because BaseModel
			// is Serializable.
			Intent intent = new Intent(context, LocalPreviewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("theme", info);
			startActivity(intent);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with the registration in onStart; context is the activity captured in
			// onCreateView.
			context.unregisterReceiver(receiver);
		}
		ThemeResources.destroyImageLoader();
		
	}
	
}
