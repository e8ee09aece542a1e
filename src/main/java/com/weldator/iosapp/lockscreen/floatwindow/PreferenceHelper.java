/*
 * Gives static access to the "control_preferences" shared preferences through the application
 * context. It saves the bubble's last position and the show flag, and reads the style index.
 * FloatWindowController.showBubble reads the float_wnd_pos_x/y keys directly, so those keys must
 * stay in step with the ones used here.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PreferenceHelper {
	
	public static void savePosX(Context context, int x){
		SharedPreferences sp = getPrefs(context);
		Editor ed = sp.edit();
		ed.putInt("float_wnd_pos_x", x);
		// commit writes synchronously before returning.
		ed.commit();
	}
	
	public static void saveShow(Context context, boolean show){
		SharedPreferences sp = getPrefs(context);
		Editor ed = sp.edit();
		ed.putBoolean("float_wnd_show", show);
		ed.commit();
	}
	
	public static int getStyle(Context context){
		SharedPreferences sp = getPrefs(context);
		// Defaults to 0; the value is used as an index into SettingsActivity.styleIds.
		return sp.getInt("float_wnd_style", 0);
	}
	
	public static void savePosY(Context context, int y){		
		SharedPreferences sp = getPrefs(context);
		Editor ed = sp.edit();
		ed.putInt("float_wnd_pos_y", y);
		ed.commit();
	}
	
	public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(
        		"control_preferences" , Context.MODE_PRIVATE);
    }
	
}
