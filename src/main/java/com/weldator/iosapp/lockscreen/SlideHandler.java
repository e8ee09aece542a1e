/*
 * Runs the slide layout's follow-up work on its thread: message 200 opens the still camera and
 * closes the lock screen, message 201 clears the pager's animation and lays it out again. Other
 * codes do nothing.
 */
package com.weldator.iosapp.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler
{

	final SlideUnlockLayout owner;

	SlideHandler(SlideUnlockLayout slideunlocklayout)
	{
		owner = slideunlocklayout;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		// 200: launch the camera and close the lock screen
		case 200:
		{
			try
			{
				
				// The reset is queued first, so the pager returns even when no camera activity
				// exists; that exception skips finish and detach and leaves the lock screen up.
				owner.handler.sendEmptyMessage(201);
				Intent answer = new Intent();
      			answer.setAction("android.media.action.STILL_IMAGE_CAMERA");
       			answer.setFlags(0x10000000);
	  			
				owner.activity.startActivity(answer);
				owner.activity.finish();
				owner.detach();
			}
			catch(ActivityNotFoundException exception) { }
			break;
		}
		// 201: put the pager back in place
		case 201:
		{
			owner.pager.clearAnimation();
			owner.pager.requestLayout();
			break;
		}
		}
	}
}
