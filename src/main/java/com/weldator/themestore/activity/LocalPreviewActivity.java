/*
 * Shows one installed theme: its name, a swipeable pager of preview images with a dot indicator,
 * and buttons to apply, go back or uninstall it. The ThemeInfo arrives as a serializable intent
 * extra and is shared with PackageRemovedReceiver through the package-visible theme field.
 * Applying announces the theme's package by broadcast, records it under the "applying_now"
 * preference key and opens the launcher component named in string resources. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the activity closes itself once the
 * theme it shows is uninstalled.
 */
package com.weldator.themestore.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.StringResources;
import com.weldator.themestore.adapter.ThemePreviewPagerAdapter;
import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.util.ThemeResources;
import com.viewpagerindicator.CirclePageIndicator;

public class LocalPreviewActivity extends FragmentActivity implements View.OnClickListener {
    private Button applyButton;
    private View backButton;
    private ImageView deleteButton;
    /**
     * Package-visible so PackageRemovedReceiver can read the shown theme's package name; set once
     * in onCreate.
     */
    ThemeInfo theme;
    /**
     * Created with the field so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);

    /**
     * Dispatches on which view was clicked by identity against the three buttons wired up in
     * onCreate.
     */
    public void onClick(View v) {
        if (v == applyButton) {
            Intent intent = new Intent("com_weldator_action_themecenter_themechange_launcher");
            intent.putExtra("key_change_theme_pkg_name", theme.getPackageName());
            sendBroadcast(intent);
            // Recorded under "applying_now", the same key ThemeGridAdapter reads to mark the
            // currently applied theme.
            ThemeResources.saveStringPreference(this.getApplicationContext(), "applying_now",
                    theme.getPackageName());
            // The launcher's activity class name comes from a string resource and lives inside
            // this app's own package.
            ComponentName component = new ComponentName(getPackageName(),
                    getString(StringResources.launcher_name));
            Intent main = new Intent();
            main.setComponent(component);
            startActivity(main);
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == deleteButton) {
            // The "package:" scheme matches the data scheme the receiver filters on, so the
            // resulting removal reaches it.
            Uri localUri = Uri.parse("package:" + theme.getPackageName());
            Intent intent = new Intent("android.intent.action.DELETE");
            intent.setData(localUri);
            startActivity(intent); // the removal is picked up by
                                   // PackageRemovedReceiver.
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.local_preview_activity);
        // The starting intent must carry a ThemeInfo under "theme"; without it the null check
        // below throws a NullPointerException.
        theme = (ThemeInfo) getIntent().getSerializableExtra("theme");

        // make up empty picture if no preview images
        if (theme.getPreviewImages() == null) {
            // A one-element array holding null gives the pager exactly one page, keyed by null.
            theme.setPreviewImages(new String[1]);
        }
        // The adapter reads the preview array when constructed, so the placeholder must be set
        // first.
        ThemePreviewPagerAdapter adapter = new ThemePreviewPagerAdapter(getSupportFragmentManager(),
                theme);
        
        ViewPager previewPager = (ViewPager)findViewById(IdResources.pager);
        previewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(IdResources.indicator);
        // The indicator needs the pager to have its adapter already, so it is attached after
        // setAdapter.
        indicator.setViewPager(previewPager);

        applyButton = (Button) findViewById(IdResources.apply);
        applyButton.setOnClickListener(this);

        backButton = findViewById(IdResources.back_btn);
        backButton.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(IdResources.title_text);
        titleText.setText(theme.getName());

        deleteButton = (ImageView) findViewById(IdResources.delete);
        deleteButton.setOnClickListener(this);
                
        // Matches every package removal on the device; the receiver narrows it down to this
        // theme's package.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(android.content.Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(packageReceiver);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
