/*
 * Settings screen for the wallpaper. onCreate loads the preference XML, hooks the running engine
 * up as a SharedPreferences listener, gives it this activity, and then applies the style-dependent
 * enable state. onPreferenceTreeClick opens store pages or the about dialog for three specific
 * keys.
 */
package com.syvozo.livewallpaper.solarwind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class SolarWindSetting extends PreferenceActivity {

	
	/**
	 * Style names in the order of the stored "style" index, 0 through 6. Index 6 is the customized
	 * style.
	 */
	private static final int styleResIds[] = {ResStyle.style_classic,
											  ResStyle.style_cosmic, 
											  ResStyle.style_pritic, 
											  ResStyle.style_space,
											  ResStyle.style_jiggly,
											  ResStyle.style_undertow,
											  ResStyle.style_customized};
	
	public final void updatePreferenceState(SharedPreferences preferences) {
		 // "style" is stored as a string. The parsed index must be 0 through 6, or the styleResIds
		 // lookup below fails.
		 int selected = Integer.parseInt(preferences.getString("style", "0"));
	
		 PreferenceCategory preferenceCategory = (PreferenceCategory) getPreferenceScreen().getPreference(0);
			 
		 // Only the customized style unlocks the tuning preferences at positions 1 to 3 of the
		 // first category and position 0 of the second category.
		 boolean isCustomSelected = selected == 6;
		 Preference pre1context = preferenceCategory.getPreference(1);
		 pre1context.setEnabled(isCustomSelected);
		 pre1context.setSelectable(isCustomSelected);
		 
		 Preference pre2context = preferenceCategory.getPreference(2);
		 pre2context.setEnabled(isCustomSelected);
		 pre2context.setSelectable(isCustomSelected);
		
		 Preference pre3context = preferenceCategory.getPreference(3);
		 pre3context.setEnabled(isCustomSelected);
		 pre3context.setSelectable(isCustomSelected);
		  
		 Preference preContext = preferenceCategory.getPreference(0);
		 // The style picker, at position 0, shows the selected style's name as its summary.
		 preContext.setSummary(getResources().getString(styleResIds[selected]));
		 
		 Preference preEnabled = ((PreferenceCategory)getPreferenceScreen().getPreference(1)).getPreference(0);
		 preEnabled.setEnabled(isCustomSelected);
		 preEnabled.setSelectable(isCustomSelected);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(ResXml.setting);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This relies on the service having already created its engine. Before onCreateEngine
		// runs, the static engine field is null.
		prefs.registerOnSharedPreferenceChangeListener(SolarWindWallpaperService.engine);
		SolarWindWallpaperService.engine.setSettingActivity(this);
		updatePreferenceState(prefs);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		if ("more".equals(key)) {
			Uri marketUri = Uri
					.parse("market://search?q=pub:\"Example Studio\"");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(myIntent);

		} else if ("matrix".equals(key)) {
			Uri marketUri = Uri
					.parse("market://details?id=com.example.livewallpaper.matrixgl");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(myIntent);
		} else if ("about".equals(key)) {
			new AboutDialog(this).show();
		}
		// The super call still runs for every key, including the ones handled above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
