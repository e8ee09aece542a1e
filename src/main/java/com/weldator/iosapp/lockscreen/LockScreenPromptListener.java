/*
 * Shows a prompt text on the lock panel when the activity is visible, then switches to the
 * password page in every case.
 */
package com.weldator.iosapp.lockscreen;

import com.weldator.control.music.activity.PromptListener;

final class LockScreenPromptListener implements PromptListener
{

	final LockScreenActivity owner;

	LockScreenPromptListener(LockScreenActivity lockscreenactivity)
	{
		owner = lockscreenactivity;
	}

	@Override
	public final void onPrompt(String s)
	{
		if(owner.visible)
			owner.lockPanel.setPrompt(s);
		owner.showPasswordPage();
	}
}
