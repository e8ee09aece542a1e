/*
 * Two pin-pad callbacks: the entered code arrives as a string, and cancelling carries no data.
 */
package com.weldator.iosapp.lockscreen.widget;

/**
 * Told by PinPadView when four digits are entered or delete is pressed on an empty pad.
 */
public interface PasswordListener {
	void onCancel();

	void onPasswordEntered(String password);
}
