/*
 * Preference screen for the launcher that wires each preference entry to a click listener and
 * enables or disables options by language, platform version and screen size. It also listens for
 * shared preference changes and marks the running Home as having preferences open.
 * onActivityResult applies a wallpaper either from an image picked through the media store
 * (request 1) or from a temporary file (request 2). The static helpers start the app management
 * screen in a given mode or run the task that reports missing icons.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class ActivityPreference extends PreferenceActivity {
	Preference changeIconPref;
	private Preference restorePref, reportMissingPref, rearrangePref, manageFolderPref, addShortcutPref, exportIconsPref, importIconsPref, changeWallpaperPref, exitPref;
	private CheckBoxPreference stretchPref, highQualityPref, tabletLayoutPref;
	private File wallpaperTempFile;
	private Preference.OnPreferenceClickListener addShortcutListener = new ShortcutModeClickListener(this);
	private Preference.OnPreferenceClickListener restoreListener = new ToggleClickListener(this);
	private Preference.OnPreferenceClickListener changeWallpaperListener = new WallpaperPickClickListener(this);
	private Preference.OnPreferenceClickListener exitListener = new ExitClickListener(this);
	private Preference.OnPreferenceClickListener exportIconsListener = new InputDialogClickListener(this);
	private Preference.OnPreferenceClickListener importIconsListener = new BackupListClickListener(this);
	private Preference.OnPreferenceClickListener manageFolderListener = new FolderManagementClickListener(this);
	private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new ShadowPrefChangeListener(this);
	private Preference.OnPreferenceClickListener rearrangeListener = new ResetConfirmClickListener(this);
	private Preference.OnPreferenceClickListener reportMissingListener = new RefreshClickListener(this);


	/**
	 * The temp file is created once and reused. If creation fails the method returns null, and the
	 * next call tries again.
	 */
	final File createTempWallpaperFile() {
		File file = null;
		try {
			if (wallpaperTempFile == null) {
				wallpaperTempFile = File.createTempFile("aiLauncher_temp_wallpaper_", ".png");
			}
			file = wallpaperTempFile;
		} catch (IOException localIOException) {
		}
		return file;
	}

	/**
	 * The mode extra chooses which item list ActivityAppManagement shows; without it that screen
	 * closes.
	 */
	static void startAppManagement(ActivityPreference activity, int mode) {
		Intent intent = new Intent(activity, ActivityAppManagement.class);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}

	static void runPreferenceTask(ActivityPreference activity) {
		// A new task object is created and started on each call.
		new ReportMissingIconsTask(activity).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    String path = null;
	    Cursor cursor = null;
	
	    switch(requestCode) {
	      case 1: { // The user has picked a wallpaper. Deal with the result.
	    	  if (data == null || data.getData() == null) {
	    		  return;
			  }
	    	  
			  Uri uri = data.getData();
			  ContentResolver resolver = getContentResolver();
			  // The picked content URI is turned into a file path through the media DATA column.
			  cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			  if (cursor == null) {
				  return;
			  }
			
			  // Try to set the wallpaper and succeed at most once.
			  try {
				  // Any exception while opening the file or setting the stream is shown as a toast
				  // with its message, and the finally block closes the cursor on both success and
				  // failure.
				  while (cursor.moveToNext()) {
					  path = cursor.getString(0);
					  WallpaperManager wm = ((WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE));
					  wm.setStream(new FileInputStream(path));
					  break;
				  }
			  } catch (Exception e) {
				  Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			  } finally {
			      cursor.close();
			  }
			
			  break;
	      }
	      
	      case 2: {
	    	  // Request 2 reads the same temp file that createTempWallpaperFile returns and
	    	  // deletes it afterwards, even when setting the wallpaper threw an IOException.
	    	  File tempFile = createTempWallpaperFile();
	    	  if (tempFile.exists()) {
              	try {
					((WallpaperManager)getSystemService(Context.WALLPAPER_SERVICE)).setStream(new FileInputStream(tempFile));
				} catch (IOException e) {
				}
              	tempFile.delete();
	          }
	      }
	      break;
	      
	    }
	    
	    // Both cases break to reach this call, but the early returns in case 1 skip it.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2130968585);		
		Application app = (Application)getApplication();
		Home hm = app.getHome();
		if (hm == null || hm.isFinishing()) {
			finish();
			return;
		} 
		// Set on the running Home only after it has been found alive.
		hm.preferencesOpen = true;
		
		PreferenceManager manager = getPreferenceManager();
		// Each key must exist in the loaded preference XML, because every result is used below
		// without a null check.
		changeIconPref = manager.findPreference("changeIcon");
		restorePref = manager.findPreference("restoreHiddenApps");
		reportMissingPref = manager.findPreference("reportMissingIcons");
		rearrangePref = manager.findPreference("rearrangeIconsByName");
		manageFolderPref = manager.findPreference("manageFolder");
		addShortcutPref = manager.findPreference("addShortcut");
		exportIconsPref = manager.findPreference("exportIcons");
		importIconsPref = manager.findPreference("importIcons");
		changeWallpaperPref = manager.findPreference("changeWallpaper");
		stretchPref = (CheckBoxPreference) manager.findPreference("enableStretch");
		highQualityPref = (CheckBoxPreference) manager.findPreference("highQuality");
		tabletLayoutPref = (CheckBoxPreference) manager.findPreference("tabletLayout");
		exitPref = manager.findPreference("exitLauncher");

		changeIconPref.setOnPreferenceClickListener(restoreListener);
		restorePref.setOnPreferenceClickListener(restoreListener);
		reportMissingPref.setOnPreferenceClickListener(reportMissingListener);
		rearrangePref.setOnPreferenceClickListener(rearrangeListener);
		manageFolderPref.setOnPreferenceClickListener(manageFolderListener);
		addShortcutPref.setOnPreferenceClickListener(addShortcutListener);
		exportIconsPref.setOnPreferenceClickListener(exportIconsListener);
		importIconsPref.setOnPreferenceClickListener(importIconsListener);
		changeWallpaperPref.setOnPreferenceClickListener(changeWallpaperListener);
		exitPref.setOnPreferenceClickListener(exitListener);
		
		// Missing icons can only be reported for English and Korean.
		Locale locale = getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		if (!lang.equals("en") && !lang.equals("ko")) {
			reportMissingPref.setEnabled(false);
		}
		
		// High quality changing is only supported in Honeycomb and up.
		CheckBoxPreference np = highQualityPref;
		if (Build.VERSION.SDK_INT >= 11) {
			np.setEnabled(true);
		} else {
			np.setEnabled(false);
		}
		
		// Stretching is only possible on medium or large screens.
		if (hm.config.isMedium || hm.config.isLarge) {
			stretchPref.setEnabled(true);
		} else {
			stretchPref.setEnabled(false);
			// Unchecking also writes false to the stored preference, so the option is turned off
			// as well as locked.
			stretchPref.setChecked(false);
	    }
		
		// Tablet layout is only available on large screens.
		if (hm.config.isLarge) {
			tabletLayoutPref.setEnabled(true);
		} else {
			tabletLayoutPref.setEnabled(false);
			tabletLayoutPref.setChecked(false);
	    }

		// Registered after all the initial enables and unchecks, so those calls do not reach it.
		// It is kept in a field because shared preferences hold registered listeners weakly.
		manager.getSharedPreferences().registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

}
