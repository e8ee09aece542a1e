/*
 * Wallpaper service that keeps one renderer for its engines and applies the stored style to the
 * native side before each new engine. The latest engine and the per-style defaults are exposed
 * statically. The native side is torn down after the service is destroyed.
 */
package weldator.lwp.solarwind;

import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import weldator.lwp.BaseWallpaperService;

/**
 * Live wallpaper service drawing the solar wind particles through SolarWindRenderer and SolarWindEngine.
 */
public class SolarWindWallpaperService extends BaseWallpaperService
{
	public static boolean enabled = true;

	public static SolarWindEngine engine;
	
	/**
	 * Each array is indexed by style id; the last entry, index 6, holds the custom style's
	 * fallback defaults.
	 */
	public static final int[] particleCounts = {1500, 2000, 2000, 1200, 900, 900, 1500};
	public static final int[] sizes = {50, 20, 5, 15, 20, 40, 50};
	public static final int[] speeds = {10, 10, 15, 10, 4, 100, 10};
	public static final int[] windSpeeds = {40, 30, 40, 40, 80, 40, 40};
	public static final int[] emitterCounts = {30, 50, 300, 400, 40, 400, 30};
	public static final int[] emitterSpeeds = {15, 10, 100, 15, 20, 1, 15};
	public static final int[] blurs = {40, 10, 70, 0, 50, 50, 40};
	
	SolarWindRenderer renderer;
	
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		if (renderer == null) {
            renderer = new SolarWindRenderer();
        }
		Native_SolarWind.SetStyle(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
				.getString("style", "0")));
		
		// Replaces the static engine, so the settings screen registers whichever engine was
		// created last.
		engine = new SolarWindEngine(this);
        return engine;
	}
	
	@Override
	public void onDestroy(){
    		super.onDestroy();
    		Native_SolarWind.OnDestroy();
	}
}
