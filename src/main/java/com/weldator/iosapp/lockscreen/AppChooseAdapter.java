/*
 * Backs the list of installed apps, one row with icon, label and checkbox per app. The constructor
 * merges stored settings with the owner's app list into checkedMap, which each row's change
 * listener then updates and the select-all logic reads. Rows are recycled through a view holder
 * kept in the view's tag.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

final class AppChooseAdapter extends BaseAdapter {

	/**
	 * Package name to Boolean checked state, shared with every row's change listener; getView
	 * unboxes it, so each listed package needs an entry.
	 */
	Map checkedMap;
	final AllAppNotificationChooseList owner;

	public AppChooseAdapter(AllAppNotificationChooseList chooselist)
	{
		owner = chooselist;
		checkedMap = AllAppNotificationChooseList.loadSettings(chooselist.context);
		AppInfo appinfo;
		boolean flag;
		// apps without a stored setting default to checked
		for(Iterator iterator = chooselist.appList.iterator(); iterator.hasNext();)
		{
			appinfo = (AppInfo)iterator.next();
			Map map;
			if(checkedMap.get(appinfo.packageName) == null)
				flag = true;
			else
				flag = ((Boolean)checkedMap.get(appinfo.packageName)).booleanValue();
			map = checkedMap;
			// Keys are package names, so two list entries with the same package share one checkbox
			// state.
			map.put(appinfo.packageName, flag);
		}
	}

	@Override
	public final int getCount()
	{
		return owner.appList.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		AppViewHolder appviewholder;
		AppInfo appinfo;
		Map map;
		if(view == null)
		{
			view = View.inflate(owner, 0x7f020038, null);
			appviewholder = new AppViewHolder((byte)0);
			appviewholder.icon = (ImageView)view.findViewById(0x7f0600d4);
			appviewholder.label = (TextView)view.findViewById(0x7f0600d6);
			appviewholder.checkBox = (CheckBox)view.findViewById(0x7f0600d5);
			view.setTag(appviewholder);
		} else
		{
			appviewholder = (AppViewHolder)view.getTag();
		}
		appinfo = (AppInfo)owner.appList.get(i);
		appviewholder.icon.setImageDrawable(appinfo.icon);
		appviewholder.label.setText(appinfo.label);
		// The listener is replaced before setChecked below, so restoring the stored state of a
		// recycled row writes under this row's package, not the package the row showed before.
		appviewholder.checkBox.setOnCheckedChangeListener(new AppCheckChangeListener(owner, appinfo.packageName));
		map = checkedMap;
		appviewholder.checkBox.setChecked(((Boolean)map.get(appinfo.packageName)).booleanValue());
		return view;
	}

}
