/*
 * Returns true for every long press on the bubble, marking it consumed so the view takes no
 * further long-click action.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.view.View;
import android.view.View.OnLongClickListener;

final class BubbleLongClickListener implements OnLongClickListener {

	final FloatWindowController owner;
	
	BubbleLongClickListener(FloatWindowController whichs) {
		this.owner = whichs;
	}

	@Override
	public final boolean onLongClick(View v) {
		boolean moved = owner.moved;
        return true;
	}

}
