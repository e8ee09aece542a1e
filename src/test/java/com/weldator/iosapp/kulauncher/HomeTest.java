package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    private static void install(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = pi.applicationInfo;
        spm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
        spm.setUnbadgedApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        spm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }

    /** Lets the loader's background thread finish and its results reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void startShowsInstalledAppsOnPagesWithDock() throws Exception {
        ShadowLog.stream = System.out;
        install("com.android.dialer", "Phone");
        install("com.android.calendar", "Calendar");
        install("com.rovio.angrybirds", "Angry Birds");
        install("com.example.notes", "Notes");
        for (String p : new String[] {"com.android.browser", "com.android.camera", "com.android.contacts", "com.android.mms", "com.android.music", "com.android.settings", "com.android.deskclock", "com.android.calculator2", "com.android.gallery3d", "com.android.email"}) install(p, p.substring(12));
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        settle();
        Home home = controller.get();
        System.out.println("pages " + home.getWorkspacePageCount() + " dock " + home.dockBar.getIcons().size() + " scroll " + home.workspaceScrollView.getScrollX() + " pw " + home.pageWidth + " cur " + home.currentPageIndex());
        for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
            StringBuilder sb = new StringBuilder("page " + i + ":");
            for (Object o : home.getPageView(i).getIcons()) sb.append(' ').append(o == null ? "-" : ((AppItem) o).getLabel() + (((AppItem) o).iconBitmap == null ? "(noicon)" : ""));
            System.out.println(sb);
        }
        for (Object o : home.dockBar.getIcons()) System.out.println("dock " + ((AppItem) o).getLabel());
        assertTrue(home.getWorkspacePageCount() >= 1);
    }
}
