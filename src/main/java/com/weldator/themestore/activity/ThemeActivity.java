/*
 * Hosts the store's top-level screen: a pager of two tabs, online and local themes, with a tab
 * indicator and a back button. Page fragments come from ThemeTabPagerAdapter, and the back button
 * goes through BackClickListener to onBackPressed. When the activity is destroyed it empties the
 * app-wide image cache held in StoreApplication.
 */
package com.weldator.themestore.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.weldator.themestore.IdResources;
import com.weldator.themestore.LayoutResources;
import com.weldator.themestore.StoreApplication;
import com.weldator.themestore.adapter.ThemeTabPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class ThemeActivity extends FragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.theme_activity);

        // Given the application context, which the adapter keeps only to look up tab title
        // strings.
        ThemeTabPagerAdapter adapter = new ThemeTabPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(IdResources.pager);
        viewPager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(IdResources.indicator);
        // Tab labels come from the adapter's getPageTitle, so the pager must have its adapter
        // before this call.
        indicator.setViewPager(viewPager);

        findViewById(IdResources.back_btn).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static cache can be null, so it is checked before clearing; it is emptied on every
        // destroy, including configuration changes.
        if (StoreApplication.imageCache != null) { // clear the cache when exit
            StoreApplication.imageCache.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
