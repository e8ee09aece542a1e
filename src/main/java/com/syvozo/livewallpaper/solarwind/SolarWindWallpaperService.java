/*
 * A wallpaper service that reads the saved style, passes it to native code, and creates the
 * engine. That engine is published through a static field so the settings screen can reach it. The
 * public tables give seven preset values per parameter, the same count as the styles listed in the
 * settings screen.
 */
package com.syvozo.livewallpaper.solarwind;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

public class SolarWindWallpaperService extends WallpaperServiceBase {

	public static SolarWindEngine engine;
	public static boolean enabled = true;
	
	WallpaperSettings settings;
	
	static public final int speedValues[] = {1500, 2000, 2000, 1200, 900, 900, 1500};
	static public final int brightnessValues[] = {50, 20, 5, 15, 20, 40, 50};
	static public final int densityValues[] = {10, 10, 15, 10, 4, 100, 10};
	static public final int trailValues[] = {40, 30, 40, 40, 80, 40, 40}; 
	static public final int sizeValues[] = {30, 50, 300, 400, 40, 400, 30};	  
	static public final int spreadValues[] = {15, 10, 100, 15, 20, 1, 15}; 
	static public final int offsetValues[] = {40, 10, 70, 0, 50, 50, 40};

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// The settings object is created once and kept across later engine creations.
		if (settings == null)
			settings = new WallpaperSettings();
		
		SharedPreferences mPrefs = getSharedPreferences("com.syvozo.livewallpaper.solarwind_preferences", Context.MODE_PRIVATE);
		// If no style is stored yet, "5" is used.
		String mStyle = mPrefs.getString("style", "5");
		Native_SolarWind.SetStyle(Integer.parseInt(mStyle));
		// Each new engine replaces the static reference, so the settings screen always talks to
		// the most recently created engine.
		SolarWindWallpaperService.engine = new SolarWindEngine(this);
		return SolarWindWallpaperService.engine;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Native teardown runs after the framework's own onDestroy.
		Native_SolarWind.OnDestroy();
	}
}
