/*
 * Shows a titled list of option strings and handles a tap according to mode. In mode 0 the tapped
 * row is mapped to a live wallpaper service, and the system screen for changing the live wallpaper
 * is launched from the hosting Activity. In modes 1 and 2 the tapped row becomes the selection,
 * the adapter redraws the icons and the hosting EffectActivity is told through onOptionSelected.
 * The dialog then dismisses itself 100 ms later, and its button dismisses it at once.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.activity.EffectActivity;

import java.util.List;

/**
 * @purpose: for display some setting dialog ( such as effect, animation ).
 */
public final class EffectChooserDialog extends Dialog implements AdapterView.OnItemClickListener {

	Context context = null;
	private String title = null;
	/**
	 * Shared with EffectAdapter, which draws the checked icon at this position; -1 hides the
	 * icons.
	 */
	int selectedIndex = 0;
	String items[] = null;
	// 0: live wallpaper list, 1 or 2: effect options
	private int mode = -1;
	private EffectAdapter adapter = null;

	public EffectChooserDialog(Context context, String title, int selectedIndex, String items[], int mode) {
		super(context, 2131361831);
		this.context = context;
		this.title = title;
		this.selectedIndex = selectedIndex;
		this.items = items;
		this.mode = mode;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// chooser layout
		View view = inflater.inflate(2130837509, null);

		// title
		TextView text = (TextView) view.findViewById(2131099702);
		text.setText(this.title);

		ListView list = (ListView) view.findViewById(2131099703);
		this.adapter = new EffectAdapter(this);
		list.setAdapter(this.adapter);
		list.setOnItemClickListener(this);

		Button btn = (Button) view.findViewById(2131099704);
		btn.setOnClickListener(new DismissClickListener(this));

		this.setContentView(view);
	}

	// for item click
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		if (this.mode == 0) {

			// Mode 0 casts the context to Activity, so a context that is not an Activity throws
			// ClassCastException here.
			Activity activity = (Activity) this.context;
			List<PackageInfo> plist = activity.getPackageManager().getInstalledPackages(0);
			boolean isFireflyRes = false;
			for (int i = 0; i < plist.size(); ++i) {
				if (plist.get(i).packageName.equals("com.op.weldator.launchertheme.ioswallpaper")) {
					isFireflyRes = true;
					break;
				}
			}
			// without the wallpaper theme package its entry is not listed, so shift the position
		 	if (!isFireflyRes) {
				// For example, when the theme package is not installed, a tap on row 0 becomes
				// position 1 and picks the fireflies service.
				position += 1;
			}
			String id2 = null;
		    switch (position) {
		    case 0:
		    	id2 = "com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService";
		    	break;
		    case 1:
		    	id2 = "weldator.lwp.fireflies.FireFliesWallpaperService";
		    	break;
		    case 2:
		    	id2 = "weldator.lwp.flurry.FlurryWallpaperService";
		        break;
		    case 3:
		    	id2 = "weldator.lwp.hyperspace.HyperspaceWallpaperService";
		    	break;
		    case 4:
		    	id2 = "weldator.lwp.skyrocket.SkyrocketWallpaperService";
		    	break;
		    case 5:
		    	id2 = "weldator.lwp.solarwind.SolarWindWallpaperService";
		    	break;
		     } // switch

		     // A position above 5 leaves id2 null, so nothing is launched, but the dialog still
		     // dismisses below.
		     if (id2 != null) {
		    	 try {
		    		 // Every service except the theme package's own is looked up inside this app's
		    		 // package.
		    		 ComponentName component = new ComponentName(activity.getPackageName(), id2);
		    		 if (id2.equals("com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService"))
		    			 component = new ComponentName("com.op.weldator.launchertheme.ioswallpaper", id2);

		         	 Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

		         	 intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
		         	 // The shifted position is also the request code, so the Activity's result
		         	 // callback receives the same number that the switch used.
		         	 activity.startActivityForResult(intent, position);
		        } catch (ActivityNotFoundException e) {
		        	// fall back to the live wallpaper chooser
		        	try {
		            	Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		        		activity.startActivityForResult(intent, position);
		        	} catch (ActivityNotFoundException e1) {
		        	}
		        }
		     }// if(id2 ! = null)
		}
        else if(this.mode == 1 || this.mode == 2) {
        	// A tap on the row that is already selected returns early, which also skips the
        	// delayed dismiss below, so the dialog stays open.
        	if (this.selectedIndex == position) return;

        	this.selectedIndex = position;
            this.adapter.notifyDataSetChanged();
            // The cast and the callback sit inside a try block, so a context that is not an
            // EffectActivity, or a failure inside the callback, is only logged.
            try {
            	((EffectActivity)this.context).onOptionSelected(mode, position);
            } catch (Exception e) {
            	Log.d("debug", "CustomDialog onItemClick error == " + e);
            }
        }

    	// The dismiss is posted 100 ms later rather than run inline, so the redraw requested by
    	// notifyDataSetChanged can happen first; the Handler uses the calling thread's Looper.
    	Handler handler = new Handler();
    	handler.postDelayed(new DismissRunnable(this), 100);
    }
}
