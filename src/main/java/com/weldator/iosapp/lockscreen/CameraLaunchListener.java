/*
 * Reports the end of the camera slide-away animation by sending message 200 to the layout's
 * handler, which then opens the camera; start and repeat events are ignored.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class CameraLaunchListener implements Animation.AnimationListener
{

	final SlideUnlockLayout owner;

	CameraLaunchListener(SlideUnlockLayout slideunlocklayout)
	{
		owner = slideunlocklayout;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.handler.sendEmptyMessage(200);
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
