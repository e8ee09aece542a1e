package weldator.lwp.solarwind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import weldator.lwp.StringResources;
import weldator.lwp.XmlResources;

public class SolarWindSetting extends PreferenceActivity {

	// Name resources of the styles, indexed by style id; the last one is the customizable style
	private static final int styleNameIds[] = {
			StringResources.solarwind_style_classic,
			StringResources.solarwind_style_cosmic,
			StringResources.solarwind_style_pritic,
			StringResources.solarwind_style_space, 
			StringResources.solarwind_style_jiggly,
			StringResources.solarwind_style_undertow, 
			StringResources.solarwind_style_customized
	};
	
	/**
	* Update state of all customizable setting fields based on current style setting
	*/
	public final void updateEnabledState(SharedPreferences settings)
	{
		// The style is stored as a numeric string. It must parse and fall within 0..6, or this
		// throws.
		int style = Integer.parseInt(settings.getString("style", "0"));
		// Only the last style, the customized one, enables the tuning fields.
		boolean enabled = style == (styleNameIds.length -1);
		// This depends on the XML order. Category 0 holds the style list at index 0 and three
		// tuning entries at 1 to 3. Category 1 holds one more tuning entry at index 0.
		PreferenceCategory mainCategory = (PreferenceCategory)getPreferenceScreen().getPreference(0);
		Preference pref = mainCategory.getPreference(1);
		pref.setEnabled(enabled);
		pref.setSelectable(enabled);
		pref = mainCategory.getPreference(2);
		pref.setEnabled(enabled);
		pref.setSelectable(enabled);
		pref = mainCategory.getPreference(3);
		pref.setEnabled(enabled);
		pref.setSelectable(enabled);
		
		//update the summary text of style list preference
		pref = mainCategory.getPreference(0);
		pref.setSummary(getResources().getString(styleNameIds[style]));
		
		PreferenceCategory moreCategory = (PreferenceCategory)getPreferenceScreen().getPreference(1);
		pref = moreCategory.getPreference(0);
		pref.setEnabled(enabled);
		pref.setSelectable(enabled);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlResources.solarwindsetting);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The wallpaper engine may not exist yet, since it is only assigned in
		// onCreateEngine. Registering it routes each preference edit to the native renderer.
		if (SolarWindWallpaperService.engine != null) {
			settings.registerOnSharedPreferenceChangeListener(SolarWindWallpaperService.engine);
			SolarWindWallpaperService.engine.setSettings(this);
		}
		updateEnabledState(settings);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
        if ("more".equals(key))
        {
        	Uri uri = Uri.parse("market://search?q=pub:\"Sample Studio\"");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        else if ("matrix".equals(key))
        {
        	Uri uri = Uri.parse("market://details?id=com.example.livewallpaper.matrixgl");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        // Clicks on these two keys still reach the default handling.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
