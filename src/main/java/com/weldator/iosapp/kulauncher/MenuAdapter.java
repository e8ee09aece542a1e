/*
 * Grid adapter for MenuDialog that binds each item map into R.layout.menu_item and then shows or
 * hides that item's tips marker.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

final class MenuAdapter extends SimpleAdapter{
	final MenuDialog menu;
	/*============ 有参构造 ===========*/
	public MenuAdapter(MenuDialog menudialog, Context context, List data,String from[],int to[])
	{
		super(context,data, R.layout.menu_item,from,to);
		menu = menudialog;
	}
	
	public final View getView(int index, View view, ViewGroup viewgroup){
		view = super.getView(index, view, viewgroup);
		boolean flag = false;
		boolean noUpdateTip = index != 5 || !ThemeHelper.hasUpdate(menu.context2);
		// 主题 更多最新
		if (!noUpdateTip || index == 2 && PreferenceManager.getDefaultSharedPreferences(menu.context2).getBoolean("conf_prompt_theme", true)) {
			flag = true;
		}		
		
		View tips = view.findViewById(R.id.tips);		
		// Both branches set visibility because recycled views keep the previous item's state.
		if (flag) {
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
		return view;
	}
}
