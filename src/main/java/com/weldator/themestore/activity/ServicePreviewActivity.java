/*
 * Shows a downloadable theme from the online catalog: its name, a pager of its images with a dot
 * indicator, and buttons to download or go back. The ThemeInfo comes in as the serializable
 * "theme" intent extra and is read by both onCreate and onClick. Download hands the theme's
 * download URL to whatever activity can view it and then closes this screen.
 */
package com.weldator.themestore.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.adapter.ServicePagerAdapter;
import com.weldator.themestore.model.ThemeInfo;
import com.viewpagerindicator.CirclePageIndicator;

public class ServicePreviewActivity extends FragmentActivity implements View.OnClickListener {
    private Button downloadButton;
    private View backButton;
    private ThemeInfo theme;

    /**
     * Dispatches on which view was clicked by identity against the buttons wired up in onCreate.
     */
    public void onClick(View v) {
        if (v == downloadButton) {
            Uri uri = Uri.parse(theme.getDownloadUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The intent is started from an activity but is given its own task, so the viewer
            // opens outside this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "Sorry,Not able to open!",
                        Toast.LENGTH_SHORT).show();
            }

            // Runs whether the viewer opened or the toast was shown, so this screen closes after
            // any download tap.
            finish();
        } else if (v == backButton) {
            onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.service_preview_activity);
        // The intent must carry a ThemeInfo under "theme"; without it the null check below throws
        // a NullPointerException.
        theme = (ThemeInfo) getIntent().getSerializableExtra("theme");

        // make up empty picture if no preview images
        if (theme.getPreviewImages() == null) {
            // A one-element array holding null stands in for missing previews.
            theme.setPreviewImages(new String[1]);
        }
        // The adapter takes its page keys from the theme at construction, so the theme must be
        // fully set up first.
        ServicePagerAdapter adapter = new ServicePagerAdapter(getSupportFragmentManager(), theme);
        ViewPager previewPager = (ViewPager) findViewById(IdResources.pager);
        previewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(IdResources.indicator);
        // The indicator is attached after the pager gets its adapter so it can read the page
        // count.
        indicator.setViewPager(previewPager);

        downloadButton = (Button) findViewById(IdResources.download);
        downloadButton.setOnClickListener(this);

        backButton = findViewById(IdResources.back_btn);
        backButton.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(IdResources.title_text);
        titleText.setText(theme.getName());
    }
}
