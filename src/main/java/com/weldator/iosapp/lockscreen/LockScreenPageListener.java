package com.weldator.iosapp.lockscreen;

import android.support.v4.view.au;
import android.view.View;

final class LockScreenPageListener implements au
{

	final LockScreenActivity owner;

	LockScreenPageListener(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final void a(int i)
	{
		View view = (View)owner.pages.get(i);
		if(view != null && view == owner.lockPanel)
			if(owner.unlockRequested)
				owner.showPasswordPage();
			else
				owner.pager.setCurrentItem$2563266(1);
		if(owner.currentPage == 0 && i == 1)
			owner.onSlideReset();
		owner.unlockRequested = false;
		if(owner.overlay != null)
			owner.overlay.reset();
		owner.currentPage = i;
	}

	@Override
	public final void a(int i, float f, int j)
	{
		if(i == 0)
		{
			double d = f;
			// On page 0, an offset of 0.6 or less marks an unlock request; the flag is cleared on
			// the next page selection.
			if(d <= 0.59999999999999998D)
				owner.unlockRequested = true;
			else
				return;
		}
	}

	@Override
	public final void b(int i)
	{
	}
}
