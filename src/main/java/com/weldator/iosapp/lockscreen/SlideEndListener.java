/*
 * When the hint bounce animation ends, sends message 201 so the handler clears the pager's
 * animation and lays it out again.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class SlideEndListener implements Animation.AnimationListener
{

	final SlideUnlockLayout owner;

	SlideEndListener(SlideUnlockLayout slideunlocklayout)
	{
		owner = slideunlocklayout;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.handler.sendEmptyMessage(201);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
