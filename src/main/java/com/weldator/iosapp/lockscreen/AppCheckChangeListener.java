/*
 * Records each app row's checkbox state under its package name in the adapter's shared map, then
 * checks the select-all box only when no value in that map is false.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.CompoundButton;

import java.util.Map;

final class AppCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{

	String packageName;
	final AllAppNotificationChooseList owner;
	public AppCheckChangeListener(AllAppNotificationChooseList chooselist, String s)
	{
		
		owner = chooselist;
		packageName = s;
	}

	@Override
	public final void onCheckedChanged(CompoundButton comButton, boolean isChecked)
	{
		comButton.setChecked(isChecked);
		Map mapchecked = owner.adapter.checkedMap;
		boolean isbox = comButton.isChecked();
		Boolean checked = Boolean.valueOf(isbox);
		// Replaces any earlier value for this package, so the map keeps one entry per app.
		mapchecked.put(packageName, checked);
		// keep the "select all" box in sync with the individual entries
		if(owner.adapter.checkedMap.containsValue(Boolean.valueOf(false)))
			owner.selectAllBox.setChecked(false);
		else
			owner.selectAllBox.setChecked(true);
	}
}
