/*
 * Four named states for the password flow: two kinds of verification, input and confirmation.
 */
package com.weldator.iosapp.lockscreen;

enum PasswordMode {
	VerifyCancel,
	VerifyReset,
	Inputing,
	Confirming
}
