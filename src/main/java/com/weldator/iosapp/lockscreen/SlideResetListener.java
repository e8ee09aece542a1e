/*
 * When the snap-back animation after a short drag ends, sends message 201 so the handler clears
 * the pager's animation and lays it out at its normal place.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class SlideResetListener implements Animation.AnimationListener
{

	final SlideUnlockLayout owner;

	SlideResetListener(SlideUnlockLayout slideunlocklayout)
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
