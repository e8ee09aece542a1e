/*
 * Serves the activity's prebuilt page views to a ViewPager, using each view itself as its page
 * key, so isViewFromObject is an identity check.
 */
package com.weldator.iosapp.lockscreen;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class LockPagerAdapter extends PagerAdapter
{

	final LockScreenActivity owner;

	LockPagerAdapter(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final Object instantiateItem(View view, int i)
	{
		((ViewPager)view).addView((View)owner.pages.get(i), 0);
		// Returns the same view that was just added, which isViewFromObject then matches.
		Object obj = owner.pages.get(i);
		return obj;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		boolean flag;
		if(view == obj)
			flag = true;
		else
			flag = false;
		return flag;
	}

	@Override
	public final int getCount()
	{
		return owner.pages.size();
	}
}
