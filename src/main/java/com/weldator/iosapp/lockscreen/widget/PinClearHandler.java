/*
 * Clears the PIN display after a full entry: any message resets all four dots to the empty image
 * and sets the delete button back to its delete label.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.os.Handler;
import android.os.Message;

import com.weldator.iosapp.lockscreen.R;

final class PinClearHandler extends Handler {
	final PinPadView keypad;

	PinClearHandler(PinPadView keypad) {
		this.keypad = keypad;
	}

	@Override
	public final void handleMessage(Message msg) {
		keypad.dots[0].setImageResource(R.drawable.passcode_pind_draw);
		keypad.dots[1].setImageResource(R.drawable.passcode_pind_draw);
		keypad.dots[2].setImageResource(R.drawable.passcode_pind_draw);
		keypad.dots[3].setImageResource(R.drawable.passcode_pind_draw);
		keypad.deleteButton.setText(R.string.keyboard_simple_delete);
	}
}
