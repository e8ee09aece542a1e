package com.weldator.iosapp.lockscreen;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.ResolverListView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPickerActivity extends TitleBarActivity implements OnClickListener, OnItemClickListener{
	/**
	 * Request code for picks; onActivityResult opens a preview only for results that come back
	 * with this code.
	 */
	private final int pickRequestCode = 123;
	/**
	 * onItemClick compares a launch intent's action with this string to decide whether to start it
	 * for a result.
	 */
	private final String getContentAction = "android.intent.action.GET_CONTENT";
	private TextView settingsButton ;
	/**
	 * Package-private because TargetAdapter uses it to load labels; it is assigned in onCreate
	 * before either activity query runs.
	 */
	PackageManager packageManager;
	/**
	 * Non-null while a preview may be on screen; onBackPressed dismisses it and clears the
	 * reference.
	 */
	private WallpaperPreviewDialog dialog;

	private ResolverListView resolverList;
	private ResolverListView pickerList;
	
	private TargetAdapter adapter;
	private LinearLayout resultsContainer;
	
	private LinearLayout footerLayout;
	
	/**
	 * Density used to look up icon drawables. On xlarge screens it can be one step above the
	 * screen density.
	 */
	private int iconDensity;
	/**
	 * Pixel size that TargetAdapter gives each icon view. It is 80% of the platform app icon size,
	 * after any xlarge scaling.
	 */
	int iconSize;
	
	/**
	 * Set-wallpaper handlers. After dedupeApps it holds only non-system apps that had no matching
	 * image-content activity.
	 */
	private List wallpaperApps;
	private List contentApps = new ArrayList();
	private String lastText = "";
	private iOS7SettingsTitleBar titleBar10;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and so is a null result intent or a null data URI.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                	
                	if(data != null){
                		Uri uri = data.getData();
                		if(uri != null){
                			// A new dialog is created for each result and replaces any earlier
                			// reference.
                			dialog = new WallpaperPreviewDialog(this);
                			dialog.showImageUri(uri);
                			dialog.show();
                		}
                	}
                    break;
            }
        }
    }
	
	
	@Override
	public void onBackPressed() {
		// Back first closes a showing preview; only when no preview is showing does it leave the
		// activity.
		if(dialog != null && dialog.isShowing()){
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = null;
		}else{			
			super.onBackPressed();
		}
	}        
	
	 @Override
    public void onClick(View v) {
        if (v == settingsButton) {
              Intent intent = new Intent(this, DrawableChooserActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
              overridePendingTransition(R.anim.photos_in, R.anim.photos_out);
        }       
    }
	
	private List queryActivities(Intent intent) {
        return packageManager.queryIntentActivities(intent, 0);
    }
    
    /**
     * Keeps in contentApps only those content activities whose package also provides a
     * set-wallpaper activity, and removes those packages, plus unmatched system apps, from
     * wallpaperApps. Example: content [g, f] and wallpaper [g, l (system)] end as contentApps [g]
     * and wallpaperApps [].
     */
    private void dedupeApps() {
        List<ResolveInfo> apps = new ArrayList();
        apps.addAll(contentApps);
        contentApps.clear();
        for (int i = 0; i < wallpaperApps.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) wallpaperApps.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            boolean found = false;
            // first look for matching package in the other list
            for (ResolveInfo r: apps) {
                if (packageName.equals(r.activityInfo.packageName)) {
                    contentApps.add(r);
                    apps.remove(r);
                    found = true;
                    break;
                }
            }            
            if (found) {
                wallpaperApps.remove(i);
                // Removing index i moves the next element into slot i, so the index steps back to
                // examine it.
                i -= 1;
            } else { 
                // An unmatched wallpaper app stays in the list only if it is not a system app.
                if ((resolveInfo.activityInfo.applicationInfo.flags 
                        & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    wallpaperApps.remove(i);
                    i -= 1;
                }                
            }
        }
    }
    
    
    
    /**
     * The launch intent is a copy of the base image intent aimed at the clicked activity, so its
     * action is GET_CONTENT. It is therefore started for a result, and the picked URI comes back
     * through onActivityResult.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        
        TargetAdapter adapter = (TargetAdapter) parent.getAdapter();
        ResolveInfo appInfo = adapter.getResolveInfo(position);
        
        Intent intent = ((TargetAdapter) parent.getAdapter()).createLaunchIntent(position);
        if (intent != null) {
            if (intent.getAction().equals(getContentAction)) {
                startActivityForResult(intent, pickRequestCode);
            } else {
            	startActivity(intent);
            }
            overridePendingTransition(R.anim.photos_in, R.anim.photos_out);
        }
    }
	
    
    /**
     * Below API 15 uses the default ResolveInfo icon. Otherwise it first tries the resolve
     * package's icon and then the activity's icon resource, each at iconDensity. It falls back to
     * loadIcon when both give null or the package cannot be found.
     */
    Drawable loadAppIcon(ResolveInfo info) {
        if(android.os.Build.VERSION.SDK_INT < 15) {
            return info.loadIcon(packageManager);
        } else {
            try {
                if (info.resolvePackageName != null && info.icon != 0) {
                    Resources resources = packageManager.getResourcesForApplication(info.resolvePackageName);
                    Drawable icon = loadIconForDensity(resources, info.icon);
                    if (icon != null) {
                        return icon;
                    }
                }
                final int iconResourceId = info.getIconResource();
                if (iconResourceId != 0) {
                    Resources resources = packageManager.getResourcesForApplication(info.activityInfo.packageName);
                    Drawable icon = loadIconForDensity(resources, iconResourceId);
                    if (icon != null) {
                        return icon;
                    }
                }    
            } catch (PackageManager.NameNotFoundException ee) {
            }
            return info.loadIcon(packageManager);
        }
    }
    
    private Drawable loadIconForDensity(Resources resources, int icon) {
        try {
            // Returns null when the resource is absent, so loadAppIcon moves on to its next
            // source.
            return resources.getDrawableForDensity(icon, iconDensity);
        } catch (Resources.NotFoundException ee) {
            return null;
        }
    }
	
	 @SuppressWarnings("deprecation")
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_shortcut_picker);
	        
	        if (getIntent() != null) {
	            if (lastText == null) {
	                lastText = "";
	            }
	        }
	        
	        packageManager = getPackageManager();
	        
	        Resources resources = getResources();
	     
	        final int displayDensity = resources.getDisplayMetrics().densityDpi;

	        int density;
	        // On xlarge screens icons load one density step higher; for example, an mdpi (160)
	        // screen uses hdpi (240) icons. xhdpi stays xhdpi, and any other density is used
	        // unchanged.
	        if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
	            // load icons one density step higher on xlarge screens
	            switch (displayDensity) {
	                case DisplayMetrics.DENSITY_LOW:
	                    density = DisplayMetrics.DENSITY_MEDIUM;
	                    break;
	                case DisplayMetrics.DENSITY_MEDIUM:
	                    density = DisplayMetrics.DENSITY_HIGH;
	                    break;
	                case DisplayMetrics.DENSITY_HIGH:
	                case DisplayMetrics.DENSITY_XHIGH:
	                    density = DisplayMetrics.DENSITY_XHIGH;
	                    break;
	                default:
	                    density = displayDensity;
	                    break;
	            }
	        } else {
	            density = displayDensity;
	        }
	        iconDensity = density;
	        
	        Resources r = getResources();
	        int rawSize = r.getDimensionPixelSize(android.R.dimen.app_icon_size);
	        
	        // Example: a 48 px icon on an xlarge hdpi screen becomes 48*320/240 = 64 px. The xhdpi
	        // case multiplies by 320/320 and leaves the size unchanged.
	        if ((r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
	            // scale the icon size up on xlarge screens
	            final DisplayMetrics dm = r.getDisplayMetrics();
	            switch (dm.densityDpi) {
	                case DisplayMetrics.DENSITY_LOW:
	                    rawSize = rawSize * DisplayMetrics.DENSITY_MEDIUM / DisplayMetrics.DENSITY_LOW;
	                    break;
	                case DisplayMetrics.DENSITY_MEDIUM:
	                    rawSize = rawSize * DisplayMetrics.DENSITY_HIGH / DisplayMetrics.DENSITY_MEDIUM;
	                    break;
	                case DisplayMetrics.DENSITY_HIGH:
	                    rawSize = rawSize * DisplayMetrics.DENSITY_XHIGH / DisplayMetrics.DENSITY_HIGH;
	                    break;
	                case DisplayMetrics.DENSITY_XHIGH:
	                    rawSize = rawSize * DisplayMetrics.DENSITY_MEDIUM * 2 / DisplayMetrics.DENSITY_XHIGH;
	                    break;
	            }
	        }
	        
	        // Truncates toward zero; for example, 64 * 0.8 = 51.2 gives 51 px.
	        iconSize = (int) (rawSize * (0.8));
	        
	        // titleBar comes from the TitleBarActivity base class.
	        titleBar10 = titleBar;
	        titleBar10.setLeftText(R.string.back_string);
	        titleBar10.setTitleText(R.string.select_shortcut);
	        settingsButton = (TextView) findViewById(R.id.btnRight);
	        settingsButton.setOnClickListener(this);

	        resolverList = (ResolverListView) findViewById(R.id.resolver);
	        pickerList = (ResolverListView) findViewById(R.id.wallpapers);
	        
	        resolverList.setOnItemClickListener(this);
	        pickerList.setOnItemClickListener(this);
	        
	        resultsContainer = (LinearLayout) findViewById(R.id.results_container);
	        footerLayout = (LinearLayout) findViewById(R.id.library_group);
	        
	        // The set-wallpaper list is used here only to filter the content list in dedupeApps.
	        wallpaperApps = queryActivities(new Intent(Intent.ACTION_SET_WALLPAPER));
	        Intent imageIntent = new Intent(getContentAction);
	        imageIntent.setType("image/*");
	        contentApps = queryActivities(imageIntent);
	        dedupeApps();
	        
	        // With no content apps, the results container is never made visible and no adapter is
	        // set.
	        if (contentApps == null || contentApps.size() == 0) {
	            return;
	        }
	        resultsContainer.setVisibility(View.VISIBLE);
	        
	        // imageIntent becomes the adapter's base intent, so every row launches a GET_CONTENT
	        // image request.
	        adapter = new TargetAdapter(this, this, contentApps, imageIntent);
            resolverList.setAdapter(adapter);
	    }
	    
}
