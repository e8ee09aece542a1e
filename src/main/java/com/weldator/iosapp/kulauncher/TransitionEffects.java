/*
 * Holds the chosen page animation, scene mode and edit-status effect as static strings, plus named
 * constants for effect values. loadPreferences reads each setting from the default shared
 * preferences and checks it against a string-array resource picked by key. A value not in that
 * array is replaced by the default string resource. The getters return null until loadPreferences
 * has run.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.preference.PreferenceManager;

public final class TransitionEffects
{
	public static String getPageAnim()
	{
	    return pageAnim;
	}

	// returns the stored value if it is one of the allowed entries, otherwise the default
	private static String readPreference(Context context, String s, String s1)
	{
	    boolean flag = false;
	    String s2 = PreferenceManager.getDefaultSharedPreferences(context).getString(s, s1);
	    int i;
	    // Each known key maps to its own string-array resource of allowed values. Example: if the
	    // stored value for conf_scene_mode equals no entry of its array, s1 is returned.
	    if(s.equals("conf_page_anim"))
	        i = 2131623946;
	    else if(s.equals("conf_scene_mode"))
	        i = 2131623947;
	    else if(s.equals("conf_edit_status_ef"))
	        i = 2131623948;
	    else
	        i = 0;
	    String as[] = context.getResources().getStringArray(i);
	    // A null stored value skips the loop entirely, so flag stays false and s1 is returned.
	    for(int l = 0; l < as.length && s2 != null; l++)
	        if(as[l].equals(s2)){
	        flag = true;
	        break;}

	    return flag ? s2 : s1;
	}

	/**
	 * The static fields are snapshots, so later preference edits take effect only after another
	 * call.
	 */
	public static void loadPreferences(Context context)
	{
	    pageAnim = readPreference(context, "conf_page_anim", context.getString(2131230966).toString());
	    sceneMode = readPreference(context, "conf_scene_mode", context.getString(2131230967).toString());
	    editStatusEffect = readPreference(context, "conf_edit_status_ef", context.getString(2131230968).toString());
	}

	private static String pageAnim;
    private static String sceneMode;
    private static String editStatusEffect;
    public static String effectDefault;
    public static String effectRotate;
    public static String effectBulldoze;
    public static String effectWindmill;
    public static String effectCube;
    public static String effectScale;
    public static String effectFlip;
    public static String effectCrossFlip;
    public static String effectFade;
    public static String effectSnake;
    public static String effectTingle;
    public static String effectBreathe;
    public static String effectTwinkle;
    public static String effectNone;
    public static String effectSnow;
    public static String effectRain;
    public static String effectBubble;
    public static String effectStar;

    /**
     * The effect names are fixed literals, independent of the preferences read above.
     */
    static
    {
        effectDefault = "Default";
        effectRotate = "Rotate";
        effectBulldoze = "Bulldoze";
        effectWindmill = "Windmill";
        effectCube = "Cube";
        effectScale = "Scale";
        effectFlip = "Flip";
        effectCrossFlip = "Cross_Flip";
        effectFade = "Fade";
        effectSnake = "Snake";
        effectTingle = "Tingle";
        effectBreathe = "Breathe";
        effectTwinkle = "Twinkle";
        effectNone = "None";
        effectSnow = "Snow";
        effectRain = "Rain";
        effectBubble = "Bubble";
        effectStar = "Star";
    }

	/**
	 * Returns the value last validated by loadPreferences, or null before the first call.
	 */
	public static String getSceneMode() {
		return sceneMode;
	}

	public static String getEditStatusEffect() {
		return editStatusEffect;
	}
}
