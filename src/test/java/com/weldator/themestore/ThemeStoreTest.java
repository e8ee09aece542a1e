/*
 * Drives the theme store's activities under Robolectric. The Blue theme is installed as a real apk
 * built with aapt, and the online list is served from stubs/themeserver on a local port. setUp
 * installs the theme and starts that server before each test; tearDown stops the server and clears
 * the server property. Tests wait for lists loaded off the main thread, then work the grids,
 * preview screens and buttons. They assert on recorded broadcasts, started activities, shared
 * preferences and ThemeManager's view of the saved theme.
 */
package com.weldator.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.iosapp.kulauncher.theme.IconThemeData;
import com.weldator.iosapp.kulauncher.theme.IconThemeParser;
import com.weldator.themestore.activity.LocalPreviewActivity;
import com.weldator.themestore.activity.ServicePreviewActivity;
import com.weldator.themestore.activity.ThemeActivity;
import com.weldator.themestore.model.ThemeInfo;
import com.weldator.themestore.model.ThemeLoader;
import com.weldator.themestore.refresh.PullToRefreshGridView;
import com.weldator.themestore.server.ThemeServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The theme store: local tab (list, preview, apply, uninstall), online tab (list, preview, download). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreApplication.class)
public class ThemeStoreTest {
    static final String THEME = "com.op.weldator.launchertheme.blue";
    private HttpServer server;
    private Application app;

    /**
     * Installs the Blue theme package as a device would hold it: an apk built by aapt from
     * src/test/resources/themepack (resources, themecfg.xml, appfilter.xml) with an activity for
     * the theme action the store queries.
     */
    public static void installThemePackage(Context context) throws Exception {
        File apk = File.createTempFile("themepack", ".apk");
        apk.deleteOnExit();
        String src = "src/test/resources/themepack/";
        // The aapt path can be overridden by the aapt system property; the framework-res.apk path
        // is fixed, so the build only works where that file exists.
        Process aapt = new ProcessBuilder(System.getProperty("aapt", "aapt"), "package", "-f",
                "-M", src + "AndroidManifest.xml", "-S", src + "res", "-A", src + "assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        // A nonzero exit means no usable apk, so the test stops here instead of failing later on
        // missing resources.
        assertEquals(0, aapt.waitFor());
        PackageInfo pi = new PackageInfo();
        pi.packageName = THEME;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = THEME;
        // sourceDir points at the built apk, so resources and assets opened for this package come
        // from that file.
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        spm.installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = THEME;
        ai.name = THEME + ".ThemeActivity";
        ai.applicationInfo = pi.applicationInfo;
        spm.addOrUpdateActivity(ai);
        // The activity answers to the first action in LauncherThemePackages.themePackages; without
        // this filter an intent query for that action would not list the package.
        spm.addIntentFilterForActivity(new ComponentName(THEME, ai.name),
                new IntentFilter(LauncherThemePackages.themePackages[0]));
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installThemePackage(app);
        // Port 0 picks a free port; the address is published as the themestore.server property and
        // removed again in tearDown.
        server = ThemeServer.start(new File("stubs/themeserver"), 0);
        System.setProperty("themestore.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("themestore.server");
    }

    /** Runs the main looper until the condition holds (the lists load on background threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static GridView grid(Activity activity, int id) {
        // The id refers to the pull-to-refresh wrapper; the grid that holds the adapter is the
        // view inside it.
        return ((PullToRefreshGridView) activity.findViewById(id)).getRefreshableView();
    }

    static String title(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh cell, so the title read is the one
        // bound for that position.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(IdResources.title)).getText().toString();
    }

    @Test
    public void localTabListsInstalledThemeAndAppliesIt() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView local = grid(store, IdResources.local_gridview);
        // Two entries: the default theme at position 0 and the installed Blue at position 1.
        waitFor(() -> local.getAdapter().getCount() == 2);
        assertEquals("Default theme", title(local, 0));
        assertEquals("Blue", title(local, 1));

        local.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // started activity in order.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        LocalPreviewActivity activity = Robolectric.buildActivity(LocalPreviewActivity.class, preview).setup().get();
        assertEquals("Blue", ((TextView) activity.findViewById(IdResources.title_text)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(IdResources.pager)).getAdapter().getCount());
        assertNotNull(((ImageView) activity.findViewById(IdResources.preview)).getDrawable());

        activity.findViewById(IdResources.apply).performClick();
        // The apply click's theme-change broadcast is the most recent one recorded.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent change = sent.get(sent.size() - 1);
        assertEquals("com_weldator_action_themecenter_themechange_launcher", change.getAction());
        assertEquals(THEME, change.getStringExtra("key_change_theme_pkg_name"));
        assertEquals(THEME, PreferenceManager.getDefaultSharedPreferences(app).getString("applying_now", null));
        // Applying also starts the launcher's Home activity, which comes after the preview in the
        // started-activity queue.
        assertEquals("com.weldator.iosapp.kulauncher.Home",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(IdResources.delete).performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + THEME, delete.getDataString());
        // The removal broadcast for the previewed theme's own package must finish the preview
        // screen.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", THEME, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeInstalledWhileTheStoreIsOpenStaysListedWhenAnotherAppIsRemoved() throws Exception {
        // Both the package and its activity are removed, so the store opens with only the default
        // entry (a count of 1).
        shadowOf(app.getPackageManager()).removePackage(THEME);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(THEME, THEME + ".ThemeActivity"));
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView local = grid(store, IdResources.local_gridview);
        waitFor(() -> local.getAdapter().getCount() == 1);
        installThemePackage(app);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + THEME)));
        waitFor(() -> local.getAdapter().getCount() == 2);
        // Removing an unrelated package must not reload the list in a way that drops Blue.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, local.getAdapter().getCount());
        assertEquals("Blue", title(local, 1));
    }

    static Bitmap shownPreview(Activity activity) {
        // Assumes the preview image is set as a BitmapDrawable; any other drawable would throw
        // ClassCastException here.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(IdResources.preview)).getDrawable()).getBitmap();
    }

    @Test
    public void localPreviewKeepsTheThemeImageWhenTheScreenIsRecreated() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView local = grid(store, IdResources.local_gridview);
        waitFor(() -> local.getAdapter().getCount() == 2);
        local.performItemClick(null, 1, 1);
        ActivityController<LocalPreviewActivity> preview =
                Robolectric.buildActivity(LocalPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Bitmap shown = shownPreview(preview.get());
        preview.recreate();
        // assertSame requires the very same Bitmap object after recreation, not just an equal
        // image.
        assertSame(shown, shownPreview(preview.get()));
    }

    @Test
    public void onlineTabListsServerThemesNotInstalled() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView online = grid(store, IdResources.service_gridview);
        // The served list holds Ocean and Forest, in that order.
        waitFor(() -> online.getAdapter().getCount() == 2);
        assertEquals("Ocean", title(online, 0));
        assertEquals("Forest", title(online, 1));
    }

    @Test
    public void onlinePreviewOpensDownloadUrl() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView online = grid(store, IdResources.service_gridview);
        waitFor(() -> online.getAdapter().getCount() == 2);
        online.performItemClick(null, 0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ServicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ServicePreviewActivity activity = Robolectric.buildActivity(ServicePreviewActivity.class, preview).setup().get();
        assertEquals("Ocean", ((TextView) activity.findViewById(IdResources.title_text)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(IdResources.pager)).getAdapter().getCount());

        activity.findViewById(IdResources.download).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened address must be the ThemeInfo passed to the preview in its "theme" extra.
        assertEquals(((ThemeInfo) preview.getSerializableExtra("theme")).getDownloadUrl(), view.getDataString());
        assertTrue(view.getDataString().endsWith("/packages/com.op.weldator.launchertheme.ocean.apk"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedListIsUsedWhenTheServerIsDown() throws Exception {
        // The first load reaches the live server; the second, after the server stops, must still
        // return its list, with Forest kept at index 1.
        assertEquals(2, ThemeLoader.loadOnlineThemes(app).size());
        server.stop(0);
        List themes = ThemeLoader.loadOnlineThemes(app);
        assertNotNull(themes);
        assertEquals("Forest", ((ThemeInfo) themes.get(1)).getName());
    }

    @Test
    public void serverDownWithoutCacheShowsErrorState() throws Exception {
        // The server stops before anything has loaded, so the online tab has no earlier list to
        // fall back on.
        server.stop(0);
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The empty and network-state views are looked up in the grid's parent view.
        final View tab = (View) store.findViewById(IdResources.service_gridview).getParent();
        waitFor(() -> tab.findViewById(IdResources.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("Check the network", ((TextView) tab.findViewById(IdResources.net_state)).getText().toString());
        assertEquals(0, grid(store, IdResources.service_gridview).getAdapter().getCount());
    }

    @Test
    public void appliedThemeIsMarked() throws Exception {
        // The preference is written before the activity is created, so the first list binding
        // already sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("applying_now", THEME).commit();
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final GridView local = grid(store, IdResources.local_gridview);
        waitFor(() -> local.getAdapter().getCount() == 2);
        // Only the cell of the theme named in applying_now shows the marker; the default at
        // position 0 stays GONE.
        assertEquals(View.GONE, local.getAdapter().getView(0, null, local).findViewById(IdResources.applying_now).getVisibility());
        assertEquals(View.VISIBLE, local.getAdapter().getView(1, null, local).findViewById(IdResources.applying_now).getVisibility());
    }

    @Test
    public void savedThemeIsReopenedAtLauncherStart() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("applying_now", THEME).commit();
        ThemeManager manager = ThemeManager.getInstance();
        // init reads the saved applying_now value.
        manager.init(app);
        assertEquals(1, manager.getThemeMode());
        IconThemeData icons = new IconThemeData(THEME);
        // appfilter.xml is read from the theme apk built in installThemePackage; its parse must
        // produce exactly one icon back.
        IconThemeParser.parse(manager.openThemeXml("appfilter.xml"), icons);
        assertEquals(Arrays.asList("iconback"), icons.iconBacks);
    }
}
