/*
 * Tests the recommendation feature against a local RecommendServer that serves files from a
 * temporary folder; its URL reaches the code under test through the recommend.server system
 * property. The tests cover refreshing the list and icons into the cache, keeping the shipped
 * 12-app cache when the server or an icon fails, recording deleted and installed apps in content
 * providers, the broadcast exchange with the launcher, and the RecommendActivity grid, shake,
 * detail and buy flows. setUp clears RecommendUpdater.updating and the ready and failed package
 * sets of RecommendManager2, because these are static and outlive a single test. Work on other
 * threads is awaited with waitFor.
 */
package com.weldator.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.recommend.activity.RecommendActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.recommend.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * A fresh folder for each test, so files served in one test never reach another.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    RecommendServer server;
    File served;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        served = folder.newFolder("served");
        // Serves the files placed in served; its URL becomes the recommend.server property read by
        // the code under test.
        server = new RecommendServer(served, 0);
        System.setProperty("recommend.server", server.getUrl());
        RecommendUpdater.updating = false;
        RecommendManager2.clearReadyPackages();
        RecommendManager2.clearFailedPackages();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A list.json of the given apps, each with an icon under icons/ (served unless left out). */
    void serveList(String[] names, String missingIcon) throws Exception {
        StringBuilder apps = new StringBuilder();
        new File(served, "icons").mkdirs();
        for (String name : names) {
            // Builds entries such as
            // {"name":"alpha","package":"com.test.alpha","icon":"icons/alpha.png","download":"apk/alpha.apk","screenshots":["shots/1.png"]},
            // with a comma before each entry after the first.
            apps.append(apps.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                .append("\",\"package\":\"com.test.").append(name).append("\",\"icon\":\"icons/").append(name)
                .append(".png\",\"download\":\"apk/").append(name).append(".apk\",\"screenshots\":[\"shots/1.png\"]}");
            // The icon named by missingIcon is never written, so requests for it fail; every other
            // icon is a copy of the bundled blockpuzzle.png asset.
            if (!name.equals(missingIcon))
                Files.copy(app.getAssets().open("recommend/blockpuzzle.png"), new File(served, "icons/" + name + ".png").toPath());
        }
        Files.write(new File(served, "list.json").toPath(), ("{\"apps\":[" + apps + "]}").getBytes("UTF-8"));
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, and idles the main looper each round so
     * posted callbacks run; fails the test if done is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    File cache(String name) {
        return new File(RecommendManager2.getCacheDir(app), name);
    }

    Vector offered() {
        return RecommendManager.getStandAloneApps(app);
    }

    List<String> names(Vector apps) {
        List<String> names = new ArrayList<>();
        for (Object o : apps) names.add(((App) o).getGameName());
        return names;
    }

    /**
     * Robolectric keeps every broadcast sent, so once a list-update broadcast has gone out this
     * stays true for the rest of the test.
     */
    boolean listUpdated() {
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.weldator.iosapp.recommend_list_update".equals(i.getAction())) return true;
        return false;
    }

    /** J4: started as the launcher's Application does; the timed refresh fetches list and icons. */
    @Test
    public void refreshFetchesListAndIcons() throws Exception {
        serveList(new String[] {"alpha", "beta", "gamma"}, null);
        RecommendManager.setMaxExisting(app, 1);
        assertEquals(12, offered().size());   // the shipped cache
        // run() is called on the test thread, but the download finishes later, as the wait for the
        // update broadcast shows.
        new CacheRefreshTask(app).run();
        waitFor(this::listUpdated);
        assertTrue(cache("gamma.png").isFile());
        assertEquals(List.of("alpha", "beta", "gamma"), shown(startScreen("")));
        // The refresh stamps tag-LastCacheTime, which shouldRefreshCache compares against the
        // period checked in the next test.
        assertTrue(app.getSharedPreferences("needProcessRecommanded", 0).getLong("tag-LastCacheTime", -1) > 0);
    }

    @Test
    public void refreshPeriodIsThirtyDays() {
        RecommendManager.setMaxExisting(app, 1);
        // 86,400,000 ms per day; a stamp 29 days old is still inside the period, and one 31 days
        // old is past it.
        long day = 24 * 60 * 60 * 1000L;
        app.getSharedPreferences("needProcessRecommanded", 0).edit()
            .putLong("tag-LastCacheTime", System.currentTimeMillis() - 29 * day).commit();
        assertFalse(RecommendManager.shouldRefreshCache(app));
        app.getSharedPreferences("needProcessRecommanded", 0).edit()
            .putLong("tag-LastCacheTime", System.currentTimeMillis() - 31 * day).commit();
        assertTrue(RecommendManager.shouldRefreshCache(app));
    }

    @Test
    public void missingIconKeepsOldCacheAndRetries() throws Exception {
        serveList(new String[] {"alpha", "beta"}, "beta");
        RecommendManager.setMaxExisting(app, 1);
        RecommendManager.refreshRecommended(app);
        Looper worker = RecommendManager.worker.getLooper();
        // Waits until the worker looper has a task scheduled more than 500,000 ms (over 8 minutes)
        // ahead, the retry after the failed icon; until then the old 12 apps are still offered and
        // updating stays true.
        waitFor(() -> shadowOf(worker).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 500000);
        assertEquals(12, offered().size());
        assertTrue(RecommendUpdater.updating);
        // Supplying the missing icon and advancing the worker 9 minutes lets the retry run and
        // succeed.
        Files.copy(new File(served, "icons/alpha.png").toPath(), new File(served, "icons/beta.png").toPath());
        shadowOf(worker).idleFor(Duration.ofMinutes(9));
        waitFor(this::listUpdated);
        assertEquals(List.of("alpha", "beta"), names(offered()));
    }

    @Test
    public void serverDownKeepsOldCache() throws Exception {
        System.setProperty("recommend.server", "http://127.0.0.1:1/");
        RecommendManager.setMaxExisting(app, 1);
        // updating is set as if an update were running, so the check below shows the thread clears
        // it even when the fetch fails.
        RecommendUpdater.updating = true;
        new RecommendUpdateThread(new RecommendUpdater(app), "t").run();
        assertFalse(RecommendUpdater.updating);
        // A failed update leaves no temporary JSON, keeps the shipped 12 apps and sends no update
        // broadcast.
        assertFalse(cache("localTmpCachedJson").exists());
        assertEquals(12, offered().size());
        assertFalse(listUpdated());
    }

    /** J5: the launcher removes a recommended shortcut; it is recorded and not offered again. */
    @Test
    public void removedRecommendationIsRecordedAndNotOffered() throws Exception {
        RecommendManager.setMaxExisting(app, 1);
        // Only the package name is needed; the deletion lands in deletedUri and Star Runner drops
        // out, leaving 11 of 12.
        RecommendManager.notifyDeleted(app, new App("Star Runner", "", "", "com.example.starrunner", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = app.getContentResolver().query(RecommendContract.deletedUri, null, "packagename=?",
            new String[] {"com.example.starrunner"}, null);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(11, offered().size());
        assertFalse(names(offered()).contains("Star Runner"));
    }

    @Test
    public void requestInstallsShortcutsForFreeSlotsAndRecordsExisting() throws Exception {
        RecommendManager.setMaxExisting(app, 1);
        // The folder list is semicolon-separated with a trailing semicolon; only Star Runner's
        // shortcut is added, and both listed packages are recorded in installedUri, giving 2 rows.
        app.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_REQUEST_RECOMMEND_APP")
            .putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER", "com.example.blockpuzzle;com.other.app;"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents())
                if ("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP".equals(i.getAction())) return true;
            return false;
        });
        List<String> added = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP".equals(i.getAction())) {
                added.add(i.getStringExtra("packagename"));
                // Each add broadcast carries versioncode "1" and a shortcut icon extra.
                assertEquals("1", i.getStringExtra("versioncode"));
                assertNotNull(i.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            }
        assertEquals(List.of("com.example.starrunner"), added);
        Cursor c = app.getContentResolver().query(RecommendContract.installedUri, null, null, null, null);
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void startRepliesAndAsksForExistingApps() {
        // The start broadcast must be answered with a RETURN broadcast and a request for the apps
        // already present.
        app.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        assertTrue(actions.contains("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP_RETURN"));
        assertTrue(actions.contains("com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS"));
        // Disabling recommendations must leave nothing offered.
        app.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_SET_RECOMMEND_APP_ENABLE")
            .putExtra("KEY_SET_RECOMMEND_APP_ENABLE", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offered().size());
    }

    /**
     * When set, startScreen adds this sensor to the activity's SensorManager before setup, so the
     * activity finds an accelerometer when it registers.
     */
    Sensor accelerometer;

    RecommendActivity startScreen(String inOtherContainer) throws Exception {
        RecommendManager.setMaxExisting(app, 1);
        Intent intent = new Intent(RecommendActivity.ACTION_RECOMMEND)
            .putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER", inOtherContainer);
        // Confirms that the manifest resolves ACTION_RECOMMEND before the activity is built
        // directly.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        org.robolectric.android.controller.ActivityController<RecommendActivity> controller =
            Robolectric.buildActivity(RecommendActivity.class, intent);
        if (accelerometer != null)
            shadowOf((SensorManager) controller.get().getSystemService(android.content.Context.SENSOR_SERVICE)).addSensor(accelerometer);
        RecommendActivity activity = controller.setup().get();
        // Loading is over once the loading layout is gone; another 100 ms lets the grid lay out
        // its cells.
        waitFor(() -> activity.findViewById(R.id.recommend_loading_layout).getVisibility() == View.GONE);
        idle(100);
        return activity;
    }

    static List<String> shown(RecommendActivity activity) {
        GridView grid = activity.findViewById(R.id.recommend_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((App) grid.getAdapter().getItem(i)).getGameName());
        return names;
    }

    /** A finger's tap at the middle of where view is drawn. */
    static void tap(RecommendActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The event lands at the centre of the view in window coordinates, and the UP follows 50
        // ms after the DOWN; it is sent through the activity, so every parent view can intercept
        // it.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** J1: the screen shows the shipped apps but those in the folder and installed; "more" shuffles. */
    @Test
    public void screenShowsRecommendedAppsAndMoreShuffles() throws Exception {
        // Star Runner is installed as a launchable app and Block Puzzle is named as already in the
        // folder, so neither may appear among the nine cells.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starrunner";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(installed.packageName, installed.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
            new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        RecommendActivity activity = startScreen("com.example.blockpuzzle;");
        List<String> first = shown(activity);
        assertEquals(9, first.size());
        assertFalse(first.contains("Block Puzzle"));
        assertFalse(first.contains("Star Runner"));
        GridView grid = activity.findViewById(R.id.recommend_grid);
        // Labels longer than five characters are cut to five plus "...", so "Block Puzzle" would
        // read "Block...".
        String name = first.get(0).length() > 5 ? first.get(0).substring(0, 5) + "..." : first.get(0);
        assertEquals(name, ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        activity.findViewById(R.id.btn_more_layout).performClick();
        assertFalse(first.equals(shown(activity)));
        idle(1000);   // the first-run shake hint
        View hint = activity.findViewById(R.id.recommend_shake_linearlayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Dismissing the hint with its button stores RECOMMEND_NO_MORE_SHOW.
        activity.findViewById(R.id.recommend_shake_btn).performClick();
        assertTrue(app.getSharedPreferences("recommend_no_more_show", 0).getBoolean("RECOMMEND_NO_MORE_SHOW", false));
    }

    @Test
    public void shakeShufflesWithVibration() throws Exception {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        RecommendActivity activity = startScreen("");
        SensorManager sensors = (SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        List<String> first = shown(activity);
        // A still reading, then 150 ms later a jump of 1000 on every axis; the shake must vibrate
        // for 500 ms and reshuffle the grid.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
        Thread.sleep(150);   // the detector reads the wall clock
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1000, 1000, 1000}).build());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(first.equals(shown(activity)));
    }

    @Test
    public void emptyListShowsEmptyViewAndReloadRetries() throws Exception {
        RecommendManager.setMaxExisting(app, 1);
        File list = cache("localCachedJson");
        File saved = new File(list.getPath() + ".saved");
        // Moving localCachedJson aside leaves the screen with an empty list and shows the reload
        // view; moving it back before reload lets the retry fill nine cells.
        list.renameTo(saved);
        RecommendActivity activity = startScreen("");
        View reload = activity.findViewById(R.id.recommend_grid_load_failed_btn);
        assertEquals(View.VISIBLE, ((View) reload.getParent()).getVisibility());
        saved.renameTo(list);
        reload.performClick();
        waitFor(() -> shown(activity).size() == 9);
        assertEquals(View.GONE, ((View) reload.getParent()).getVisibility());
    }

    /** J2: a tap shows the app's detail with its screenshots; close hides it again. */
    @Test
    public void tapShowsDetailWithScreenshots() throws Exception {
        RecommendActivity activity = startScreen("");
        GridView grid = activity.findViewById(R.id.recommend_grid);
        App tapped = (App) grid.getAdapter().getItem(2);
        // Tapping the cell at position 2 must show its title, its description, two screenshot
        // pages and two page dots.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        idle(500);
        assertEquals(tapped.getGameName(), ((TextView) activity.findViewById(R.id.product_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.body)).getText().toString().contains(tapped.getDescription()));
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.product_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.image_pager_dots_container)).getChildCount());
        int[] at = new int[2];   // a fling down from the screenshots closes the detail
        pager.getLocationInWindow(at);
        int x = at[0] + pager.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP at 10, 160 and 310 px below the pager's top within 40 ms make a fast
        // downward fling.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, at[1] + 160, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, at[1] + 310, 0));
        idle(1000);
        // After closing, the detail's views are removed rather than hidden, so product_title can
        // no longer be found.
        assertEquals(null, activity.findViewById(R.id.product_title));
    }

    /** J3: buy flies the icon into the folder and asks the launcher for the app's shortcut. */
    @Test
    public void buyAddsShortcutAndRefillsCell() throws Exception {
        RecommendActivity activity = startScreen("");
        GridView grid = activity.findViewById(R.id.recommend_grid);
        App bought = (App) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(500);
        // Buy is pressed with a real tap at its centre rather than performClick; 3 s of looper
        // time let the icon's flight into the folder finish.
        tap(activity, activity.findViewById(R.id.buy_button));
        idle(3000);
        Intent add = null;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP".equals(i.getAction())) add = i;
        // The last add broadcast carries the bought app's package and download URL, and the grid
        // still shows nine apps without the bought one.
        assertEquals(bought.getPackageName(), add.getStringExtra("packagename"));
        assertEquals(bought.getDownloadUrl(), add.getStringExtra("downloadUrl"));
        assertFalse(shown(activity).contains(bought.getGameName()));
        assertEquals(9, shown(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_folder).getVisibility());
        // Another cell must still open its detail after a purchase.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle(500);
        assertNotNull(activity.findViewById(R.id.product_title));
    }
}
