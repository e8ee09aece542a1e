/*
 * Collapses the status bar through the lock screen activity whenever it is run.
 */
package com.weldator.iosapp.lockscreen;

final class RefreshRunnable implements Runnable
{

	final LockScreenActivity owner;

	RefreshRunnable(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final void run()
	{
		owner.collapseStatusBar();
	}
}
