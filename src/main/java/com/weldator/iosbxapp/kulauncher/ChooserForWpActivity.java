package com.weldator.iosbxapp.kulauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosbxapp.lockscreen.widget.iOS7SettingsTitleBar;
import com.weldator.iosbxapp.kulauncher.utilities.Logger;
import com.weldator.iosbxapp.kulauncher.utilities.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooserForWpActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for image pickers; onActivityResult matches the same value, 123, as a literal.
	 */
	private final int requestCode = 123;
	private final String pickAction  = "android.intent.action.GET_CONTENT";	
    private TextView stillsButton;
    private TextView liveWallpaperButton;                                                  
    private ResolverListView wallpaperList;
    private ResolverListView photoList;
    private iOS7SettingsTitleBar titleBar;
    private LinearLayout photoContainer;
    private LinearLayout wallpaperContainer;
    private WallpaperCropDialog previewDialog;
    
    PackageManager packageManager;
    private List wallpaperApps;
    /**
     * Replaced in onCreate by the result of the image-picker query.
     */
    private List photoApps = new ArrayList();
    
    private ResolverAdapter photoAdapter;
    private ResolverAdapter wallpaperAdapter;
    
    /**
     * Set in onCreate to 80% of the launcher icon size, scaled up one density step on extra-large
     * screens.
     */
    int iconSize;
    
    /**
     * Density passed to getDrawableForDensity; one step above the screen's own density on
     * extra-large screens.
     */
    private int iconDensity;
    private String startSource = "";
    
    /**
     * Below API 15 the plain loadIcon is used. From API 15 it tries, in order, the
     * resolvePackageName's resources with the explicit icon id, then the activity package's
     * resources with getIconResource, each at iconDensity. It falls back to loadIcon when both
     * give nothing or a package is not found.
     */
    private Drawable loadResolveIcon(ResolveInfo resolveInfo) {
        Drawable icon = null;
        if (Build.VERSION.SDK_INT < 15) {
        	icon = resolveInfo.loadIcon(packageManager);
        }
        else {
	        try {
	            if (resolveInfo.resolvePackageName != null && resolveInfo.icon != 0) {
	                icon = loadDensityDrawable(packageManager.getResourcesForApplication(resolveInfo.resolvePackageName),
	                        resolveInfo.icon);
	                if (icon != null) {
	                    return icon;
	                }
	            }
	            final int iconRes = resolveInfo.getIconResource();
	            if (iconRes != 0) {
	                icon = loadDensityDrawable(packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName),
	                        iconRes);
	                if (icon != null) {
	                    return icon;
	                }
	            }
	        } catch (PackageManager.NameNotFoundException e) {
	            Logger.log("Couldn't find resources for package " + e);
	        }
	        icon = resolveInfo.loadIcon(packageManager);
        }

        return icon;
    }

    /**
     * Returns null instead of throwing when the id has no drawable, so loadResolveIcon can try its
     * next source.
     */
    private Drawable loadDensityDrawable(Resources resources, int iconId) {
        Drawable icon = null;
        try {
            icon = resources.getDrawableForDensity(iconId, iconDensity);
        } catch (Resources.NotFoundException e) {
        }
        return icon;
    }   

    // Lets the resolver adapter load icons at the density chosen by this activity.
    static Drawable getResolveIcon(ChooserForWpActivity activity, ResolveInfo resolveInfo) {
        return activity.loadResolveIcon(resolveInfo);
    }
    
    private List queryActivities(Intent intent){
        return packageManager.queryIntentActivities(intent, 0);
    } 
    
    /**
     * Moves every photo entry into a scratch list and rebuilds photoApps from it while walking
     * wallpaperApps. A wallpaper entry whose package also has a photo entry puts that photo entry
     * back and is itself removed. A wallpaper entry without a match is removed only if it is a
     * system app. Example: photos [g, f] and wallpaper [g, s (system), o] end as photos [g] and
     * wallpaper [o]; photo apps whose package sets no wallpaper, like f, are dropped.
     */
    private void removeDuplicatePackages() {
    	List resolvePackages = new ArrayList();
    	resolvePackages.addAll(photoApps);
    	photoApps.clear();
    	
        for (int i = 0; i < wallpaperApps.size(); i++) {
        	ResolveInfo info = (ResolveInfo)wallpaperApps.get(i);
        	String wallpaperPkg = info.activityInfo.packageName;
        	
        	boolean isDuplicate = false;
        	for (Iterator iterator = resolvePackages.iterator(); iterator.hasNext();) {
        		ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
        		if (wallpaperPkg.equals(resolveInfo.activityInfo.packageName)) {
        			isDuplicate = true;
        			photoApps.add(resolveInfo);
        			// Removing the matched entry lets each photo entry pair with only one
        			// wallpaper entry.
        			resolvePackages.remove(resolveInfo);
        			break;
        		}
        	}
            
        	int mask = ApplicationInfo.FLAG_SYSTEM;
            if (isDuplicate) {
            	wallpaperApps.remove(i);
            	// Stepping back after a removal keeps the loop from skipping the entry that slid
            	// into index i.
            	i--;
            } else if ((info.activityInfo.applicationInfo.flags & mask) != 0) {
            	wallpaperApps.remove(i);
            	i--;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only successful results for request 123 that carry a URI open the preview; each one
    	// replaces previewDialog with a new dialog.
    	switch (resultCode) {
    	case Activity.RESULT_OK:    		
    		switch (requestCode) {
    		case 123:    			
    			if (data != null) {
    				Uri uri = data.getData();
    				if (uri != null) {    					
    					previewDialog = new WallpaperCropDialog(this);
    					previewDialog.setImageUri(uri);
    					previewDialog.show();
    				}
                }
    			break;
    		}
    		break;    		
    	}
    }
    
	private static void reportChooseSource(String value) {
		// Empty values are not reported; the chosen route is sent as the key_the_way_choose_wp
		// attribute of the the_way_choose_wp event.
		if (!StringUtils.isEmpty(value)) {
			final HashMap<String, String> attrs = new HashMap<String, String>();
			attrs.put("key_the_way_choose_wp", value);
			ActivityHolder.reportEvent("the_way_choose_wp", attrs);
		}
	}

    @Override
    public void onBackPressed() {
    	// Back first closes an open preview and clears the field; only when no preview is showing
    	// does it leave the screen.
    	if (previewDialog != null && previewDialog.isShowing()) {
    		if (previewDialog != null) {
    			previewDialog.dismiss();
    		}
    		previewDialog = null;
    	} else {
    		super.onBackPressed();
    	}
    }
    
    @Override
    public void onClick(View v) {
        // Both buttons start their screen in a new task, slide it up and report which route was
        // taken.
        if (v == liveWallpaperButton) {
            Intent liveIntent = new Intent();
            liveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            liveIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(liveIntent);
            
            overridePendingTransition(R.anim.up_slide_in, R.anim.push_None);
            reportChooseSource("val_by_dynamic");
        } else if (v == stillsButton) {
            Intent stillsIntent = new Intent(this, LocalWallpaperActivity.class);
            stillsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(stillsIntent);
            
            overridePendingTransition(R.anim.up_slide_in, R.anim.push_None);            
            reportChooseSource("val_by_stills");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wallpaper_choose_main);
		Intent launchedIntent = getIntent();
		if (launchedIntent != null) {
			// A missing extra leaves startSource null, so it is reset to "" and the equals checks
			// below cannot fail.
			startSource = launchedIntent.getStringExtra("key_start_choose_wp_from");
		}
		if (startSource == null) {
			startSource = "";
		}
		
		// Every opening is reported, with an empty source when none was given.
		final HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("key_start_choose_wp_from", startSource);
		ActivityHolder.reportEvent("choose_wallpaper", attrs);
		
        packageManager = getPackageManager();
        
        // Pick the density used to load the icons
        Resources resources = getResources();
        int width = resources.getDisplayMetrics().densityDpi;
        iconDensity = width;
        // On extra-large screens icons are loaded one density step higher: low to medium, medium
        // to high, high to extra-high; any other density is used as is.
        if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
        		== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
	        switch (width) {
                case DisplayMetrics.DENSITY_LOW:
                    iconDensity = DisplayMetrics.DENSITY_MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    iconDensity = DisplayMetrics.DENSITY_HIGH;
                    break;
                case DisplayMetrics.DENSITY_HIGH: 
                    iconDensity = DisplayMetrics.DENSITY_XHIGH;
                    break;
	        }
        }
        
        Resources mResources = getResources();
        width = mResources.getDimensionPixelSize(android.R.dimen.app_icon_size);
        // The system icon size is scaled by the same step on extra-large screens. Example: 48 px
        // at medium density becomes 48 * 240 / 160 = 72, and iconSize is then (int)(72 * 0.8) =
        // 57. At extra-high density the factor is 160 * 2 / 320, so the size stays the same.
        if ((mResources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            final int density = mResources.getDisplayMetrics().densityDpi;
            final int mediumDensity = DisplayMetrics.DENSITY_DEFAULT;
            if (density == DisplayMetrics.DENSITY_LOW) {
                width = width * mediumDensity / DisplayMetrics.DENSITY_LOW;
            } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
                width = width * DisplayMetrics.DENSITY_HIGH / DisplayMetrics.DENSITY_MEDIUM;
            } else if (density == DisplayMetrics.DENSITY_HIGH) {
                width = width * DisplayMetrics.DENSITY_XHIGH / DisplayMetrics.DENSITY_HIGH;
            } else if (density == DisplayMetrics.DENSITY_XHIGH) { 
                width = width * mediumDensity * 2 / DisplayMetrics.DENSITY_XHIGH;
            }
        }
        iconSize = (int) (width * 0.8);

        titleBar = mainTitleBar;
        titleBar.setTitleText(R.string.wp_set_wallpaper);        
        // The title bar's left text names where the screen was opened from; any other source
        // leaves it unset.
        if (startSource.equals("val_from_menu")) { 
        	titleBar.setLeftText(R.string.MENU_ALL);
        } else if (startSource.equals("val_from_msettings")) {
        	titleBar.setLeftText(R.string.settings);
        }

        liveWallpaperButton = (TextView) this.findViewById(R.id.wp_live_wallpapers);
        stillsButton = (TextView) this.findViewById(R.id.wp_stills);

        boolean showLiveWallpaper = false;
        Intent liveIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        List infoList = packageManager.queryIntentActivities(liveIntent, 0);
        // The live wallpaper button is hidden when no activity handles the live wallpaper chooser
        // intent.
        showLiveWallpaper = (infoList.size() == 0) ? false : true;        
        if (!showLiveWallpaper) {
            liveWallpaperButton.setVisibility(View.GONE);
        }

        liveWallpaperButton.setOnClickListener(this);
        stillsButton.setOnClickListener(this);        
        
        photoList = (ResolverListView)findViewById(R.id.PhotoList); 
        wallpaperList = (ResolverListView)findViewById(R.id.WallpaperList);
        photoList.setOnItemClickListener(this);
        wallpaperList.setOnItemClickListener(this);
                
        photoContainer = (LinearLayout) findViewById(R.id.PhotoContainer);
        wallpaperContainer = (LinearLayout) findViewById(R.id.WallpaperContainer);
        
        Intent setWallpaperintent = new Intent(Intent.ACTION_SET_WALLPAPER);
        wallpaperApps = queryActivities(setWallpaperintent);

        Intent getContentintent = new Intent(pickAction);
        getContentintent.setType("image/*");
        photoApps = queryActivities(getContentintent);

        // Runs after both queries and before the adapters are built, because it removes entries
        // from both lists.
        removeDuplicatePackages();
                
        // Each container is shown only when its list has entries; an empty list leaves the
        // container as the layout defines it and sets no adapter.
        if (photoApps == null || photoApps.size() == 0) {
        }
        else {
        	photoContainer.setVisibility(View.VISIBLE);
        	photoAdapter = new ResolverAdapter(this, this, photoApps, getContentintent);
        	photoList.setAdapter(photoAdapter);
        }
        
        if (wallpaperApps.size() == 0) {
        }
        else {
        	wallpaperContainer.setVisibility(View.VISIBLE);
        	wallpaperAdapter = new ResolverAdapter(this, this, wallpaperApps, setWallpaperintent);
        	wallpaperList.setAdapter(wallpaperAdapter);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		ResolverAdapter adapter = (ResolverAdapter)parent.getAdapter();
		// The tapped row is marked selected before anything is launched.
		adapter.selectItem(position);	
		
		Intent selectedIntent = adapter.getIntentAt(position);		
		// Only rows whose adapter yields an intent launch anything; a pick intent, recognized by
		// its GET_CONTENT action, expects a result, while wallpaper apps are started without one.
		if (selectedIntent != null) {
			if (selectedIntent.getAction().equals(pickAction)) {
				startActivityForResult(selectedIntent, requestCode);
				reportChooseSource("val_by_photos");
			} else {
				startActivity(selectedIntent);
				reportChooseSource("val_by_others_app");
			}				
			
			overridePendingTransition(R.anim.up_slide_in, R.anim.push_None);			
		}			
	}    
}
