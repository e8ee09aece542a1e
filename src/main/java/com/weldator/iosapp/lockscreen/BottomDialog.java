/*
 * A dialog that closes on an outside touch and sits at the bottom of its window; on API 11 and
 * later it also spans the full width and uses a window animation.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;

public class BottomDialog extends Dialog {
	private Context context;
	private Window window;
	public BottomDialog(Context context) {
		super(context, 0x7f0a001a);
		this.context = context;
		setCanceledOnTouchOutside(true);
		window = getWindow();
		// bottom | center_horizontal
		int gravity = 81;
		if(Build.VERSION.SDK_INT >= 11) {
			window.setWindowAnimations(0x7f0a0019);
			// bottom | fill_horizontal
			gravity = 87;
		}
		window.setGravity(gravity);
	}
}
