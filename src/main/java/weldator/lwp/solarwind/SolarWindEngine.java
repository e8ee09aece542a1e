package weldator.lwp.solarwind;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import weldator.lwp.BaseGLEngine;

final class SolarWindEngine extends BaseGLEngine implements SharedPreferences.OnSharedPreferenceChangeListener
{
	//Add a reference to the settings screen so we can trigger a UI update when settings change.
	final SolarWindWallpaperService service;
	private SolarWindSetting settings;

	
	/**
	 * Apply the particle settings for the given style ID.
	 * If not a custom style, just send the style id, otherwise apply any settings in the preferences.
	 */
	private void applyStyle(SharedPreferences preferences, int styleId)
	{
		// Index 6, the last style, is the customized one. Any other id is applied by sending only
		// the id.
		if (styleId != SolarWindWallpaperService.particleCounts.length - 1)
		{
			Native_SolarWind.SetStyle(styleId);
		}
		else
		{
			// Setparameter type codes: 6 count, 1 speed, 0 size, 3 wind speed, 7 emitters, 2
			// emitter speed, 4 blur. onSharedPreferenceChanged uses the same codes, so keep both
			// in step.
			int particleCount = preferences.getInt("num", SolarWindWallpaperService.particleCounts[styleId]);
			Native_SolarWind.Setparameter(6, particleCount);
			
			int particleSpeed = preferences.getInt("speed", SolarWindWallpaperService.speeds[styleId]);
			Native_SolarWind.Setparameter(1, particleSpeed);
			
			int particleSize = preferences.getInt("size", SolarWindWallpaperService.sizes[styleId]);
			Native_SolarWind.Setparameter(0, particleSize);
			
			int windSpeed = preferences.getInt("windspeed", SolarWindWallpaperService.windSpeeds[styleId]);
			Native_SolarWind.Setparameter(3, windSpeed);
			
			int emitterCount = preferences.getInt("emitters", SolarWindWallpaperService.emitterCounts[styleId]);
			Native_SolarWind.Setparameter(7, emitterCount);
			
			int emitterSpeed = preferences.getInt("emitterspeed", SolarWindWallpaperService.emitterSpeeds[styleId]);
			Native_SolarWind.Setparameter(2, emitterSpeed);
			
			int blur = preferences.getInt("blur", SolarWindWallpaperService.blurs[styleId]);
			Native_SolarWind.Setparameter(4, blur);
		}
		// The settings screen is attached only while it has been opened; otherwise only native
		// state changes.
		if (settings != null)
		{
			//update enabled state of configuration ui elements
			settings.updateEnabledState(preferences);
		}
	}
	
	/**
	 * Called to attach the service config activity to this engine
	 */
	public final void setSettings(SolarWindSetting settingsScreen)
	{
		settings = settingsScreen;
	}
	
	public SolarWindEngine(SolarWindWallpaperService service)
	{
		super(service);
		this.service = service;
        setRenderer(service.renderer);
        // Rendering starts as soon as the engine is built.
        renderThread.startRendering();
	}

  @Override
  public final void onCreate(SurfaceHolder surfaceHolder)
  {
    super.onCreate(surfaceHolder);
    setTouchEventsEnabled(false);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    	// Each tuning key pushes its parameter immediately, whatever the current style. The
    	// settings screen disables those fields unless the customized style is chosen.
    	if (key.equals("style")) 
    	{
    		int styleId = Integer.parseInt(sharedPreferences.getString(key, "0"));
			applyStyle(sharedPreferences, styleId);
    	}
    	else if (key.equals("num"))
    	{
    		// The fallbacks use index 6, the customized style's defaults.
    		Native_SolarWind.Setparameter(6, sharedPreferences.getInt(key, SolarWindWallpaperService.particleCounts[6]));
    	}
    	else if (key.equals("speed"))
    	{
    		Native_SolarWind.Setparameter(1, sharedPreferences.getInt(key, SolarWindWallpaperService.speeds[6]));
    	}
    	else if (key.equals("size"))
    	{
    		Native_SolarWind.Setparameter(0, sharedPreferences.getInt(key, SolarWindWallpaperService.sizes[6]));
    	}
    	else if (key.equals("windspeed"))
    	{
    		Native_SolarWind.Setparameter(3, sharedPreferences.getInt(key, SolarWindWallpaperService.windSpeeds[6]));
    	}
    	else if (key.equals("emitters"))
    	{
    		Native_SolarWind.Setparameter(7, sharedPreferences.getInt(key, SolarWindWallpaperService.emitterCounts[6]));
    	}
    	else if (key.equals("emitterspeed"))
    	{
    		Native_SolarWind.Setparameter(2, sharedPreferences.getInt(key, SolarWindWallpaperService.emitterSpeeds[6]));
    	}
    	else if (key.equals("blur"))
    	{
    		Native_SolarWind.Setparameter(4, sharedPreferences.getInt(key, SolarWindWallpaperService.blurs[6]));
    	}
    }

  @Override
  public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
  {
	//Reapply the stored custom style settings whenever the surface changes.

	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(service);
	// Preset styles are not re-sent on a surface change.
	String styleId = settings.getString("style", "0");
	int styleInt = Integer.parseInt(styleId);;
	if (styleInt == SolarWindWallpaperService.particleCounts.length - 1)
	{
		//only the custom style is reapplied here
		applyStyle(settings, styleInt);
	}
    // The custom parameters are applied before the base engine handles the new surface size.
    super.onSurfaceChanged(surfaceHolder, format, width, height);
  }
}
