package com.weldator.iosapp.kulauncher.activity;

import android.app.Activity;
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

import com.weldator.iosapp.common.activity.TitleBarActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ResolverListView;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooserForWpActivity extends TitleBarActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private iOS7SettingsTitleBar titleBar3;
	private TextView liveWallpaperButton;
	private TextView localWallpaperButton;
	private ResolverListView pickerListView;
	private ResolverListView setWallpaperListView;
	private LinearLayout pickerSection;
	private LinearLayout setWallpaperSection;
	private AppListAdapter pickerAdapter;
	private AppListAdapter setWallpaperAdapter;
    
	private WallpaperChooserDialog dialog = null;
    
    PackageManager packageManager;
	private int iconDensity;
	int iconSize;
	private final int requestCode = 123;
	private final String pickAction = "android.intent.action.GET_CONTENT";
	private List pickerApps = new ArrayList();
	private List setWallpaperApps;
	private String fromSource = "";
	
	
	/**
	 * Loads an activity icon at iconDensity. From ICE_CREAM_SANDWICH_MR1 on, it tries the
	 * resolve-package icon first, then the activity's icon resource from its owning package. It
	 * falls back to ResolveInfo.loadIcon when neither gives a drawable or a package lookup fails.
	 * Older API levels call loadIcon directly.
	 */
	Drawable getActivityIcon(ResolveInfo resolveInfo) {
		Drawable drawable = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			
			drawable = resolveInfo.loadIcon(packageManager);
					
		} else {
			try {
				if (resolveInfo.resolvePackageName != null && resolveInfo.icon != 0) {
					
					Resources resources = packageManager.getResourcesForApplication(resolveInfo.resolvePackageName);
					drawable = loadIconForDensity(resources, resolveInfo.icon);
					if (drawable != null){
						return drawable;
					}
					
				}
				int iconId = resolveInfo.getIconResource();
				if (iconId != 0) {
					
					Resources resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName);
					drawable = loadIconForDensity(resources, iconId);
					if (drawable != null){
						return drawable;
					}
					
				}
				
				
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			// Reached when both density loads returned null, were skipped because an icon id was
			// 0, or a lookup threw NameNotFoundException.
			drawable = resolveInfo.loadIcon(packageManager);
			
		}
		return drawable;
	}
	
	/**
	 * Returns null instead of throwing when the id has no drawable, so the caller can fall back to
	 * the next source.
	 */
	private Drawable loadIconForDensity(Resources resources, int iconId) {				
		
		Drawable drawable = null;
		try {
			drawable = resources.getDrawableForDensity(iconId, iconDensity);
		} catch (Resources.NotFoundException nfe) {
			
		}
		return drawable;
	}
	
	private List queryActivities(Intent intent) {
		List activities = packageManager.queryIntentActivities(intent, 0);		
		return activities;
	}
	
	/**
	 * Rebuilds pickerApps to hold only picker entries whose package also has a SET_WALLPAPER
	 * activity, in setWallpaperApps order, and removes those packages from setWallpaperApps. Apps
	 * left only in setWallpaperApps are also dropped if they are system apps. Example: picker [A,
	 * B] and set-wallpaper [B, C (system), D] give pickerApps [B] and setWallpaperApps [D].
	 */
	private void dedupeResolvedApps() {
		List temp = new ArrayList();
		temp.addAll(pickerApps);
		pickerApps.clear();
		for (int i = 0; i < setWallpaperApps.size(); i++) {
			ResolveInfo info = (ResolveInfo) setWallpaperApps.get(i);
			String aPackageName = info.activityInfo.packageName;
			boolean find = false;
			// Breaking right after temp.remove means the iterator is never advanced over a changed
			// list, and removing the match lets each picker entry be claimed only once.
			for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
				ResolveInfo resolveInfo2 = (ResolveInfo) iterator.next();
				String bPackageName = resolveInfo2.activityInfo.packageName;
				if (aPackageName.equals(bPackageName)) {
					pickerApps.add(resolveInfo2);
					temp.remove(resolveInfo2);
					find = true;
					break;
				}								
			}
			if (find) {
				setWallpaperApps.remove(i);
				// Stepping i back after a removal makes the next pass read the element that
				// shifted into slot i.
				i--;
			} else{
				ApplicationInfo appInfo = info.activityInfo.applicationInfo;
				if( (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
					setWallpaperApps.remove(i);
					i--;
				}
			}

		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 123:
				// Nothing opens when the picker returns no Intent or an Intent without a data URI.
				if(data!=null){
					Uri imageUri = data.getData();
					if(imageUri==null) return;
					
					// A fresh dialog replaces any earlier one, so onBackPressed acts on the one
					// now showing.
					dialog = null;
					dialog = new WallpaperChooserDialog(ChooserForWpActivity.this);					
					dialog.showImage(imageUri.toString(),true);
					dialog.show();
				}	
				
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
        // Back first dismisses a visible preview and clears the field; only when no dialog is
        // showing does it leave the activity.
        if (dialog != null && dialog.isShowing()) {
        	
            if (dialog != null) {
            	dialog.dismiss();
            }
            dialog = null;
            
        }else{
        	super.onBackPressed();
        }
	}
	
	@Override
	public void onClick(View v) {
			if (v == liveWallpaperButton) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_left,R.anim.next_page_appear);	
			}else if(v == localWallpaperButton){
				Intent intent = new Intent(ChooserForWpActivity.this, LocalWallpaperActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_left,R.anim.next_page_appear);	
			}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_wallpaper_activity);
		
		Intent intent = this.getIntent();

		if(intent!=null){
			// This extra chooses the back-button label further down: "val_from_menu" and
			// "val_from_msettings" give different strings, and any other value keeps the title
			// bar's default. A null extra becomes "" so those equals calls cannot throw.
			fromSource = intent.getStringExtra("key_start_choose_wp_from");
		}
		if(fromSource==null){
			fromSource="";
		}
				
		
		packageManager = this.getPackageManager();
		
		Resources resources = getResources();;
		int defaultDensity = resources.getDisplayMetrics().densityDpi;
		int iconDensity2;
		// On extra-large screens, icons are loaded one density bucket higher: low becomes medium,
		// medium becomes high, and high or extra-high becomes extra-high. Any other density stays
		// as it is.
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			switch (defaultDensity) {
			case DisplayMetrics.DENSITY_LOW:
				iconDensity2 = DisplayMetrics.DENSITY_MEDIUM;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				iconDensity2 = DisplayMetrics.DENSITY_HIGH;
				break;
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
				iconDensity2 = DisplayMetrics.DENSITY_XHIGH;
				break;
			default:
				iconDensity2 = defaultDensity;
				break;
			}
		} else {
			iconDensity2 = defaultDensity;
		}
		
		
		iconDensity = iconDensity2;
		
		resources = getResources();
		// On extra-large screens the platform icon size is scaled by the same bucket step, then
		// reduced to 80%. Example: 48 px at medium density gives 48*240/160 = 72, stored as 57. At
		// extra-high the factor 160*2/320 leaves the size unchanged.
		int iconSize1 = resources.getDimensionPixelSize(android.R.dimen.app_icon_size);
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			switch (resources.getDisplayMetrics().densityDpi) {
			    case DisplayMetrics.DENSITY_LOW:
					iconSize1 = iconSize1 * 160 / 120;
					break;
			    case DisplayMetrics.DENSITY_MEDIUM:
					iconSize1 = iconSize1 * 240 / 160;
					break;
			    case DisplayMetrics.DENSITY_HIGH:
					iconSize1 = iconSize1 * 320 / 240;
					break;
			    case DisplayMetrics.DENSITY_XHIGH:
					iconSize1 = iconSize1 * 160 * 2 / 320;
					break;
			    default:
					break;

			}
		}
		this.iconSize = (int) (iconSize1 * 0.8);
		
		titleBar3 = this.titleBar;
		titleBar3.setTitleText(R.string.menu_wallpaper);
        if(fromSource.equals("val_from_menu")){
        	titleBar3.setLeftText(R.string.home_menu);
        }else if(fromSource.equals("val_from_msettings")){
            titleBar3.setLeftText(R.string.option_back_title);
        }
        liveWallpaperButton = (TextView)findViewById(R.id.live_btn);
        localWallpaperButton = (TextView)findViewById(R.id.local_btn);
        
        // The live-wallpaper button stays visible only if at least one activity resolves the live
        // wallpaper chooser action.
        boolean hasLiveWallpaperComponent = false;
        Intent wallpaperIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        List list = packageManager.queryIntentActivities(wallpaperIntent,0);
        if(list.size()>0){
        	hasLiveWallpaperComponent = true;
        }
        
		if(!hasLiveWallpaperComponent){
        	liveWallpaperButton.setVisibility(View.GONE);
        }
        
        liveWallpaperButton.setOnClickListener(this);
        localWallpaperButton.setOnClickListener(this);
        
        pickerListView = (ResolverListView)findViewById(R.id.picker_listview);
        setWallpaperListView = (ResolverListView)findViewById(R.id.set_wallpaper_listview);

        pickerListView.setOnItemClickListener(this);
        setWallpaperListView.setOnItemClickListener(this);

        pickerSection = (LinearLayout) findViewById(R.id.picker_section);
        setWallpaperSection = (LinearLayout) findViewById(R.id.set_wallpaper_section);
                         
        
        Intent localIntent = new Intent("android.intent.action.SET_WALLPAPER");
        setWallpaperApps = queryActivities(localIntent);
        
        Intent pickerIntent = new Intent(pickAction);
        pickerIntent.setType("image/*");
        pickerApps = queryActivities(pickerIntent);
        
        
        // Must run after both queries, because it rewrites both lists in place before they reach
        // the adapters.
        dedupeResolvedApps();

        
        // A section is made visible only when its list has entries; otherwise it keeps the
        // visibility set in the layout. Each adapter gets its list together with the intent used
        // to query it.
        if(pickerApps!=null && pickerApps.size()!=0){
        	pickerSection.setVisibility(View.VISIBLE);
            pickerAdapter = new AppListAdapter(ChooserForWpActivity.this,this, pickerApps,pickerIntent);//put the filtered pickerApp
            pickerListView.setAdapter(pickerAdapter);
        }
        
        if(setWallpaperApps.size()!=0){
               setWallpaperSection.setVisibility(View.VISIBLE);                  
               setWallpaperAdapter = new AppListAdapter(ChooserForWpActivity.this, this,setWallpaperApps,localIntent);
               setWallpaperListView.setAdapter(setWallpaperAdapter);
        }
        
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		AppListAdapter adapter = (AppListAdapter) adapterView.getAdapter();
		adapter.getResolveInfo(position);
		Intent launchIntent = adapter.getLaunchIntent(position);
		if (launchIntent!=null) {
			
			String action = launchIntent.getAction();
			
			if(action.equals(pickAction)){
				this.startActivityForResult(launchIntent, 123);
			}else{
				this.startActivity(launchIntent);
			}
			this.overridePendingTransition(R.anim.activity_slide_left,R.anim.next_page_appear);

		}
		
	}
	
}
