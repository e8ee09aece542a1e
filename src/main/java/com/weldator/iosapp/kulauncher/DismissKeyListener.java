/*
 * Key listener for MenuDialog that closes the dialog when the Menu key (82) or Back key (4) goes
 * down.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements android.content.DialogInterface.OnKeyListener{

	final MenuDialog dialog;
	/*=========== 有参构造 ============*/
	DismissKeyListener(MenuDialog menudialog)
	{
		dialog = menudialog;
	}
	public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyEvent)
	{
		if ((keyCode == 82 || keyCode == 4) && keyEvent.getAction() == 0){
			dialoginterface.dismiss();
		}
		// Returning false leaves the event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}	
}
