/*
 * Shows a how-to screen for picking the live wallpaper, or a "not supported" screen when no
 * activity handles the live wallpaper chooser intent. onCreate chooses the layout and wires the
 * buttons to this activity as click listener. onClick opens the chooser or a store search for the
 * matching control, and every click ends with finish().
 */
package com.syvozo.livewallpaper.solarwind;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class HowToActivity extends Activity implements OnClickListener {
	private Button takeMeButton = null;
	private Button closeButton = null;
	private TextView upgradeLink = null; 

	
	@Override
	public void onClick(View view) {
		// The views are matched by identity. On the no-support screen only closeButton is set, so
		// the other two fields stay null and never match.
		if (view == takeMeButton) {
			startActivity(new Intent(
					WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		} else if(view == upgradeLink) {
			Uri marketUri = Uri.parse("market://search?q=pub:\"Jane Example\"");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(myIntent);
		}
		// This runs for every handled click, so the close button needs no branch of its own.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Live wallpapers are supported when something handles the chooser intent.
		boolean liveWallpaperSupported = getPackageManager().queryIntentActivities(
				new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

		// requestWindowFeature must come before setContentView, which is why it is the first step
		// in this branch.
		if (liveWallpaperSupported) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// View how_to screen.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// The layout is chosen once, from the orientation at creation time.
				setContentView(ResLayout.howto_landscape);
			} else {
				setContentView(ResLayout.howto);
			}
			takeMeButton = (Button) findViewById(ResId.button_takeme);
			closeButton = (Button) findViewById(ResId.button_close);
			upgradeLink = (TextView) findViewById(ResId.upgrade_link); 
			takeMeButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			upgradeLink.setOnClickListener(this);

		} else {
			// Don't support live wallpaper. View how_to_nosupport screen.
			setContentView(ResLayout.howto_nosupport);

			// This layout is expected to contain only the close button, so the other fields are
			// left null.
			closeButton = (Button) findViewById(ResId.button_close);

			closeButton.setOnClickListener(this);
		}

	}
}
