/*
 * Follows page changes on the lock screen pager: dragging from page 0 far enough flags an unlock
 * request, and landing on the lock panel then shows the password page or, without the flag, sends
 * the pager back to page 1.
 */
package com.weldator.iosapp.lockscreen;

import android.support.v4.view.ViewPager;
import android.view.View;

final class LockScreenPageListener implements ViewPager.OnPageChangeListener
{

	final LockScreenActivity owner;

	LockScreenPageListener(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final void onPageSelected(int i)
	{
		View view = (View)owner.pages.get(i);
		if(view != null && view == owner.lockPanel)
			if(owner.unlockRequested)
				owner.showPasswordPage();
			else
				owner.pager.setCurrentItem(1, true);
		if(owner.currentPage == 0 && i == 1)
			owner.onSlideReset();
		owner.unlockRequested = false;
		if(owner.overlay != null)
			owner.overlay.reset();
		owner.currentPage = i;
	}

	@Override
	public final void onPageScrolled(int i, float f, int j)
	{
		if(i == 0)
		{
			double d = f;
			// Any scroll at offset 0.6 or less from page 0 toward page 1 sets the flag, which
			// stays set until the next page selection clears it.
			if(d <= 0.59999999999999998D)
				owner.unlockRequested = true;
			else
				return;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int i)
	{
	}
}
