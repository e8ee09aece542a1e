/*
 * Lists themes offered by the server in a pull-to-refresh grid. ServiceThemeLoadTask fetches the
 * list in the background and posts a result code to ServiceThemeHandler. The handler chooses
 * between the grid, the empty view and the no-themes text, and passes the list to
 * ThumbnailGridAdapter. ServiceThemeReceiver is registered in onStart and unregistered in
 * onDestroy, and drops a theme from services once its package is installed. The helpers use the
 * package-visible fields directly, so onCreateView must set them first.
 */
package com.weldator.themestore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.activity.ServicePreviewActivity;
import com.weldator.themestore.adapter.ThumbnailGridAdapter;
import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.refresh.OnPullRefreshListener;
import com.weldator.themestore.refresh.PullToRefreshGridView;
import com.weldator.themestore.util.ScreenUtils;
import com.weldator.themestore.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public final class ServiceThemeFragment extends Fragment implements 
		View.OnClickListener, AdapterView.OnItemClickListener, OnPullRefreshListener{
	/**滑动刷新**/
	PullToRefreshGridView pullToRefresh;
	/**网格显示**/
	GridView gridView;
	/** 网络状态**/
	TextView netStateText;
	/**数据显示适配器**/
	ThumbnailGridAdapter gridAdapter;
	/** 显示网络加载**/
	LinearLayout loadingView;
	/** 空数据显示**/
	LinearLayout emptyView;
	/** 网路提示信息加载**/
	ViewStub loadingStub;
	/**服务器主题包对象**/
	List services = new ArrayList();
	/** 上下文**/
	Context context;
	/**数据加载任务**/
	private ServiceThemeLoadTask loadTask;
	/**处理信息处理器**/
	Handler handler = new ServiceThemeHandler(this);
	/**广播接收数据变化**/
	private BroadcastReceiver receiver = new ServiceThemeReceiver(this);
	/**
	 * 下拉刷新执行者
	 */
	@Override
	public void onRefresh() {
		// The byte argument selects pull-refresh mode: no loading view, and a two-second wait
		// before results are posted.
		ServiceThemeLoadTask task = new ServiceThemeLoadTask(this, (byte) 0);
		task.execute();
		
	}
	/** fragment类重写*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutResources.service_fragment_item, container, false);
		context = getActivity();
		// 设置数据默认值
		pullToRefresh = (PullToRefreshGridView)rootView.findViewById(IdResources.service_gridview);
		gridView = (GridView)pullToRefresh.getRefreshableView();
		loadingStub = (ViewStub)rootView.findViewById(IdResources.loading_view_stub);
		emptyView = (LinearLayout)rootView.findViewById(IdResources.empty_view);
		netStateText = (TextView)rootView.findViewById(IdResources.net_state);
		// The adapter starts with the empty services list, and the handler later replaces it
		// through setItems.
		gridAdapter = new ThumbnailGridAdapter(context, this.services);
		// 使用不同的布局显示数据
		boolean isLargeScreen = ScreenUtils.isLargeScreen(getActivity());
		// Large screens get six columns, others three.
		gridView.setNumColumns(isLargeScreen ? 6 : 3);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		// 启动线程执行加载数据
		if (loadTask != null && !loadTask.isCancelled()) {
			// Cancels an initial load still tracked from an earlier view; pulls and taps start
			// their own untracked tasks.
			loadTask.cancel(true);
		}
		loadTask = new ServiceThemeLoadTask(this);
		loadTask.execute();
		// 下拉刷新监听与空数据时点击重新加载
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
	/**注册广播**/
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Only installs are watched, because installing a server theme is what removes it from
		// this list.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}
	/**布局点击事件实现**/
	@Override
	public void onClick(View view) {
		// Tapping the empty view retries with the loading view shown, for example after the
		// no-network or no-themes state.
		ServiceThemeLoadTask task = new ServiceThemeLoadTask(this);
		task.execute();
	}
	/*item点击事件实现**/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ThemeInfo theme = (ThemeInfo)gridAdapter.getItem(position);
		// Every server theme opens ServicePreviewActivity with the ThemeInfo as a Serializable
		// extra.
		Intent intent = new Intent(context, ServicePreviewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("theme", theme);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//清除广播注册
		if (receiver != null) {
			// Pairs with the registration in onStart.
			context.unregisterReceiver(receiver);
		}
		ThemeResources.destroyImageLoader();
	}
}
