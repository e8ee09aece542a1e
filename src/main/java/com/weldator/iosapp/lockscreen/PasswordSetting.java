/*
 * Stores the lock-screen PIN under one preference key and drives a PinPadView through a small
 * state machine chosen by the STATUS_TAG extra. VerifyCancel clears the PIN after a correct entry.
 * VerifyReset checks the old PIN and then moves to Inputing. Inputing records a first entry and
 * moves to Confirming, which saves the PIN when both entries match. The static hasPassword and
 * checkPassword are what the lock screen uses to decide whether and how to unlock.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldator.iosapp.lockscreen.settings.LockscreenSettings;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.iosapp.lockscreen.widget.PasswordListener;
import com.weldator.iosapp.lockscreen.widget.PinPadView;
import com.umeng.analytics.MobclickAgent;

public class PasswordSetting extends Activity implements PasswordListener {
	/**
	 * A password counts as set only when the stored string is exactly 4 characters long, so the ""
	 * saved by VerifyCancel reads as no password.
	 */
	public static boolean hasPassword(Context context) {
		String password = PreferenceHelper.getString(context, PASSWORD_KEY);
		if (password.length() == 4)
			return true;
		return false;
	}

	public static boolean checkPassword(Context context, String password) {
		String saved = PreferenceHelper.getString(context, PASSWORD_KEY);
		return password.equals(saved);
	}

	private static void savePassword(Context context, String password) {
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putString(PASSWORD_KEY, password).commit();
		
		// A 4-character value logs the "on" analytics event; any other value, such as "", logs the
		// "off" event.
		if (password.length() == 4) {
			// enable password
			MobclickAgent.onEvent(context,
					LockscreenSettings.PASSWORD_ON_EVENT, LockscreenSettings.TAG);
		} else {
			// disable password
			MobclickAgent.onEvent(context,
					LockscreenSettings.PASSWORD_OFF_EVENT,
					LockscreenSettings.TAG);
		}
	}

	/**
	 * Stays VerifyCancel when the extra matches none of the three status strings.
	 */
	private PasswordMode mode = PasswordMode.VerifyCancel;
	private PinPadView passwordView;
	/**
	 * Holds the Inputing entry until the Confirming entry is compared with it.
	 */
	private String firstInput ="";

	@Override
	public final void onCancel() {
		finish();
	}

	private void showWrongPassword(){
		passwordView.setPrompt(2131230999,Color.RED);
	}

	@Override
	public final void onPasswordEntered(String input) {
		switch(mode){
		case VerifyCancel:
			if(checkPassword(this, input)){
				// Saving "" turns hasPassword false, so the lock screen unlocks without a PIN.
				savePassword(this, "");
				setResult(0);
				finish();
			}else{
				showWrongPassword();
			}
			break;
		case VerifyReset:
			if(checkPassword(this, input)){
				mode = PasswordMode.Inputing;
				passwordView.setPrompt(2131231009,Color.WHITE);
			}else{
				showWrongPassword();
			}			
			break;
		case Inputing:
			mode = PasswordMode.Confirming;
			firstInput = input;
			passwordView.setPrompt(2131231010,Color.WHITE);
			break;
		case Confirming:
			// For example, "1234" followed by "1243" does not match, so mode returns to Inputing
			// and the next entry replaces firstInput.
			if(input.equals(firstInput)){
				savePassword(this, input);
				setResult(0);
				finish();
			}else{
				mode = PasswordMode.Inputing;
				passwordView.setPrompt(2131231011,Color.WHITE);
			}			
			break;
		}
		
	}

	public static String EXTRA_STATUS = "STATUS_TAG";
	public static String VERIFY_CANCEL = "STATUS_VerifyCancel";
	public static String VERIFY_RESET = "STATUS_VerifyReset";
	public static String SET_NEW = "STATUS_SetNew";
	private static String PASSWORD_KEY = "PASSWORD_TAG";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passwordView = new PinPadView(this);
		setContentView(passwordView);
		passwordView.setBackgroundColor(Color.GRAY);
		Intent data = getIntent();
		String status = data.getStringExtra(EXTRA_STATUS);
		
		// The default prompt stays for both verify modes; only SET_NEW replaces it with the
		// new-PIN prompt.
		passwordView.setPrompt(2131230998,Color.WHITE);
		if(status.equals(VERIFY_CANCEL)){
			mode = PasswordMode.VerifyCancel;
		}else if(status.equals(VERIFY_RESET)){
			mode = PasswordMode.VerifyReset;
		}else if(status.equals(SET_NEW)){
			mode = PasswordMode.Inputing;
			passwordView.setPrompt(2131231009,Color.WHITE);
		}
		
		passwordView.setListener(this);
		
	}
}
