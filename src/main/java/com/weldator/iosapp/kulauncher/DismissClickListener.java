/*
 * Click listener that dismisses the MenuDialog it was built with; MenuDialog attaches it to its
 * dismiss view.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener{	
	final MenuDialog dialog;
	/*========== 有参构造 ========*/
	DismissClickListener(MenuDialog menudialog)
	{
		dialog = menudialog;
	}
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
