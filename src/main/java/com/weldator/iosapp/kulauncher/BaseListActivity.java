/*
 * Base list screen that inflates its layout, then borrows the running Home's screen config and
 * icon store, waits for icon loading to finish and marks every workspace page's bitmaps stale.
 * With no live Home it finishes at once and leaves those fields null.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class BaseListActivity extends Activity {
    protected ListView listView;
    protected FontHelper workspaceModel;
    protected ScreenConfig layoutConfig;
    protected AppIconAdapter launcherState;

    public BaseListActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2130837537);
        listView = (ListView) findViewById(2131099659);
        Home home = ((Application) getApplication()).getHome();
        if (home == null || home.isFinishing()) {
            finish();
        } else {
            layoutConfig = home.config;
            workspaceModel = home.iconStore;
            home.waitForIconLoading();
            // Pages are numbered from 1 up to and including getWorkspacePageCount.
            for (int i = 1; i <= home.getWorkspacePageCount(); i++)
                home.getPageView(i).markBitmapsStale();
        }
    }
}
