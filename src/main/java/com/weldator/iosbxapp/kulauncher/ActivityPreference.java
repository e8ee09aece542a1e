/*
 * Drives the launcher's settings screen. onCreate inflates the preference XML and closes at once
 * if the home activity is gone or finishing. Otherwise it looks up preferences by key and attaches
 * click listeners, which were built in an instance initializer and each hold this activity. It
 * then enables or disables options by locale, API level and the home's layout metrics, and only
 * after that registers a shared-preference change listener. onActivityResult turns two kinds of
 * result into a new wallpaper: a picked image URI (request 1) resolved to a file path, or a lazily
 * created temp file (request 2) that is applied and then deleted.
 */
package com.weldator.iosbxapp.kulauncher;

import android.app.WallpaperManager;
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
import java.io.InputStream;

public class ActivityPreference extends PreferenceActivity { 
	private Preference addShortcutPref;
	/**
	 * Unlike the other preference fields this one has package access, so classes in this package
	 * can reach it through the activity.
	 */
	Preference changeIconPref;
	private Preference changeWallpaperPref;
	private CheckBoxPreference stretchPref;
	private CheckBoxPreference highQualityPref;
	private CheckBoxPreference tabletLayoutPref;
	private Preference exitPref;
	private Preference exportPref;
	private Preference importPref;
	private Preference manageFolderPref;
	private Preference rearrangePref;
	private Preference restoreHiddenPref;
	private Preference missingIconsPref;
	
	private Preference.OnPreferenceClickListener addShortcutClickListener; 
    private Preference.OnPreferenceClickListener changeIconClickListener;
    private Preference.OnPreferenceClickListener wallpaperClickListener;
    private Preference.OnPreferenceClickListener exitClickListener;
    private Preference.OnPreferenceClickListener exportClickListener;
    private Preference.OnPreferenceClickListener importClickListener;
    private Preference.OnPreferenceClickListener folderClickListener;
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
    private Preference.OnPreferenceClickListener rearrangeClickListener;
    private Preference.OnPreferenceClickListener missingIconsClickListener;
	
	/**
	 * Created on first use by getTempWallpaperFile and reused for the activity's lifetime;
	 * request-2 results apply it and then delete the file on disk.
	 */
	private File wallpaperTempFile;
	
	{
		// Instance initializers run before onCreate, so every listener exists by the time onCreate
		// attaches it; each keeps a reference to this activity.
		addShortcutClickListener = new AddShortcutListener(this);
		changeIconClickListener = new ChangeIconListener(this);
		wallpaperClickListener = new WallpaperListener(this);
		exitClickListener = new ExitListener(this);
		exportClickListener = new ExportListener(this);
		importClickListener = new ImportListener(this);
		folderClickListener = new FolderListener(this);
		prefChangeListener = new PrefChangeListener(this);
		rearrangeClickListener = new RearrangeListener(this);
		missingIconsClickListener = new MissingIconsListener(this);
	}
	
    /**
     * Returns the cached temp file, creating it in the default temp directory on the first call;
     * if creation throws, the error is swallowed, null is returned and the next call tries again.
     */
    final File getTempWallpaperFile() {
    	File f = null;
    	try {
    		if (wallpaperTempFile == null) {
    			wallpaperTempFile = File.createTempFile("aiLauncher_temp_wallpaper_", ".png");
    		}
    		f = wallpaperTempFile;
    	} catch (IOException e){}
    	
    	return f;
    }

    // Opens the app management screen in the given mode.
    static void startAppManagement(ActivityPreference activity, int mode) {
        Intent intent = new Intent(activity, ActivityAppManagement.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    /**
     * Each call starts a fresh PreferenceTask bound to the given activity, so repeated calls run
     * separate tasks.
     */
    static void runPreferenceTask(ActivityPreference activity) {
        new PreferenceTask(activity).execute();
    }
      
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
        	// A cancelled pick or a result without a URI changes nothing, and this early return
        	// also skips the super call at the end.
        	if (data == null || data.getData() == null) {
        		return;
        	}
        	Uri uri = data.getData();
        	// Only the MediaStore DATA column, the image's file path, is requested, so the image
        	// can then be opened as a plain file stream.
        	String[] columns = { MediaStore.Images.Media.DATA };
        	Cursor c = getContentResolver().query(uri, columns, null, null, null);
        	
    		if (c == null) {
    			return;
    		}
    		
    		try {
    			// Only the first row is used; an empty cursor leaves the wallpaper unchanged
    			// without any message.
    			if (c.moveToNext()) {
    				String img_path = c.getString(0);
    				WallpaperManager mWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
    				InputStream is = new FileInputStream(img_path);
    				mWallpaperManager.setStream(is);
    			}
    		} catch (Exception e) {
    			// Any failure here, such as a missing path or an unreadable file, is shown as a
    			// short toast with the exception message instead of propagating.
    			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    		} finally {
    			if (c != null) {
    				c.close();
    			}				
    		}
        } else if (requestCode == 2 && getTempWallpaperFile().exists()) {
        	WallpaperManager mWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        	File temp_file = getTempWallpaperFile();        	
        	try {
				mWallpaperManager.setStream(new FileInputStream(temp_file));
			} catch (IOException e) {
			}
        	// After deletion a later request-2 result does nothing until the file is written
        	// again, while the field keeps the same path for reuse.
        	temp_file.delete();
        }
        // Reached for every request code except the two early returns inside the request-1 branch.
        super.onActivityResult(requestCode, resultCode, data);
    }
        
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call below, or every lookup returns
        // null.
        addPreferencesFromResource(R.xml.preference);
        
		Home home = ((Application) getApplication()).getHome();
		// The settings read the home's layout metrics, so without a live home the screen closes
		// before touching any preference.
		if (home == null || home.isFinishing()) {
			finish();
			return;
		}
		home.resumed = true;
        PreferenceManager prefMan = getPreferenceManager();
        changeIconPref = prefMan.findPreference("changeIcon");
        restoreHiddenPref = prefMan.findPreference("restoreHiddenApps");
        missingIconsPref = prefMan.findPreference("reportMissingIcons");
        rearrangePref = prefMan.findPreference("rearrangeIconsByName");
        manageFolderPref = prefMan.findPreference("manageFolder");
        addShortcutPref = prefMan.findPreference("addShortcut");
        exportPref = prefMan.findPreference("exportIcons");
        importPref = prefMan.findPreference("importIcons");
        changeWallpaperPref = prefMan.findPreference("changeWallpaper");
        stretchPref = (CheckBoxPreference) prefMan.findPreference("enableStretch");
        highQualityPref = (CheckBoxPreference) prefMan.findPreference("highQuality");
        tabletLayoutPref = (CheckBoxPreference) prefMan.findPreference("tabletLayout");
        exitPref = prefMan.findPreference("exitLauncher");
        
        changeIconPref.setOnPreferenceClickListener(changeIconClickListener);
        // Restore-hidden shares the change-icon listener, so that one listener object handles
        // clicks on both preferences.
        restoreHiddenPref.setOnPreferenceClickListener(changeIconClickListener);
        missingIconsPref.setOnPreferenceClickListener(missingIconsClickListener);
        rearrangePref.setOnPreferenceClickListener(rearrangeClickListener);
        manageFolderPref.setOnPreferenceClickListener(folderClickListener);
        addShortcutPref.setOnPreferenceClickListener(addShortcutClickListener); 
        exportPref.setOnPreferenceClickListener(exportClickListener);
        importPref.setOnPreferenceClickListener(importClickListener);
        changeWallpaperPref.setOnPreferenceClickListener(wallpaperClickListener);
        exitPref.setOnPreferenceClickListener(exitClickListener);
        
        String appLang = getResources().getConfiguration().locale.getLanguage();
        // The missing-icon report stays enabled only for English and Korean system languages; for
        // example "fr" disables it.
        if (!appLang.equals("en") && !appLang.equals("ko")) {
            missingIconsPref.setEnabled(false);
        }
        
        // High quality can be toggled only from API 11 upward; older devices see it greyed out.
        if (Build.VERSION.SDK_INT >= 11){
        	highQualityPref.setEnabled(true);
        } else {
	        highQualityPref.setEnabled(false);
        }
        
        // Stretch is offered only with a dock or on a tablet; elsewhere it is also unchecked, so
        // the stored value becomes false.
        if (home.layoutMetrics.showDock || home.layoutMetrics.isTablet) {
        	stretchPref.setEnabled(true);
        } else {
        	stretchPref.setEnabled(false);
        	stretchPref.setChecked(false);
        }
        
        if (home.layoutMetrics.isTablet) {
        	tabletLayoutPref.setEnabled(true);
        } else {
        	tabletLayoutPref.setEnabled(false);
        	tabletLayoutPref.setChecked(false);
        }
        // Registered last, so the forced unchecks above are not reported to the change listener.
        prefMan.getSharedPreferences().registerOnSharedPreferenceChangeListener(prefChangeListener);
    }
}
