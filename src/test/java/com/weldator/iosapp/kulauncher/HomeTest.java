/*
 * Drives the Home launcher activity under Robolectric with fake installed apps and checks where
 * each app and folder ends up. Helpers register launcher activities in the shadow package manager
 * and start Home. They step the main looper while moving the fake clock 16 ms per step, then
 * flatten the dock and each page into label strings so one assertion compares a whole layout.
 * Tests cover the first-run layout with category folders, page swiping, reloading a saved layout
 * on a second start, upgrading a version 1 database, and the first-start guide. Apps must be
 * installed before start() so the loader finds them.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    /**
     * Registers a package with one activity under the given label and the default app icon. The
     * activity shares the package's ApplicationInfo, so the app and the activity report the same
     * label.
     */
    static void install(String pkg, String cls, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = cls;
        ai.nonLocalizedLabel = label;
        ai.icon = android.R.drawable.sym_def_app_icon;
        ai.applicationInfo = pi.applicationInfo;
        spm.addOrUpdateActivity(ai);
        // Without a MAIN/LAUNCHER filter the activity would exist but would not be returned by a
        // query for launchable activities.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
    }

    /**
     * In the tests' expected layouts, the first four of these fill the dock and the last two open
     * page 1.
     */
    static void installPhoneApps() {
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        install("com.android.mms", "com.android.mms.ui.ConversationList", "Messages");
        install("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        install("com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        install("com.android.camera", "com.android.camera.Camera", "Camera");
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
    }

    /** Robolectric holds the clock while it runs posted tasks: here each task is one 16 ms frame. */
    static void frames(int n) {
        // Each iteration runs at most one queued task and always moves the clock 16 ms, so
        // frames(60) advances 960 ms even on an empty queue and clock-driven animations keep
        // going.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < n; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Starts Home and, on the first run, touches the screen once as a user does to put the guide away. */
    static ActivityController<Home> start() throws InterruptedException {
        ActivityController<Home> controller = startShowingGuide();
        // Home.isFirstStart is static and is set while the guide shows, so the tap is only sent on
        // a first start; the centre of the decor view is used.
        if (Home.isFirstStart) {
            View root = controller.get().getWindow().getDecorView();
            tap(root, root.getWidth() / 2f, root.getHeight() / 2f);
        }
        return controller;
    }

    static void tap(View root, float x, float y) {
        // Both events share the same downTime, so they form one gesture: a press held for 3 frames
        // (48 ms), then a release, then 60 frames (960 ms) for the reaction and any animation to
        // finish.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(3);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(60);
    }

    /** Starts Home as Android does and waits for the loader's background thread to hand back the pages. */
    static ActivityController<Home> startShowingGuide() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        // Polls up to 1000 times until appLoadTask is cleared and at least one page exists. The
        // real sleep gives the background thread time to work, and frames(10) lets the main thread
        // take its result.
        for (int i = 0; i < 1000 && (controller.get().appLoadTask != null || controller.get().getWorkspacePageCount() == 0); i++) {
            Thread.sleep(10);
            frames(10);
        }
        // 100 more frames (1.6 s of fake time) let layout animations settle before the caller
        // inspects the views.
        frames(100);
        return controller;
    }

    static String label(Object o) {
        // A folder becomes its label followed by its children in List.toString form, for example
        // "Game[A, B]". Nested folders recurse the same way.
        if (o instanceof ItemGroup) {
            ItemGroup folder = (ItemGroup) o;
            List<String> inside = new ArrayList<>();
            for (Object child : folder.getItems()) {
                inside.add(label(child));
            }
            return folder.getLabel() + inside;
        }
        // An empty cell prints as "-". Anything that is not a folder is cast to AppItem, so any
        // other item type would throw ClassCastException.
        return o == null ? "-" : ((AppItem) o).getLabel();
    }

    /** What the user sees: the dock, then each page in cell order. */
    static List<String> arrangement(Home home) {
        List<String> rows = new ArrayList<>();
        List<String> dock = new ArrayList<>();
        for (Object o : home.dockBar.getIcons()) {
            dock.add(label(o));
        }
        rows.add("dock " + dock);
        // Pages are numbered from 1 through getWorkspacePageCount(), matching the index
        // getPageView takes, and each gives a row such as "page 1 [Camera, Clock, ...]".
        for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
            List<String> page = new ArrayList<>();
            for (Object o : home.getPageView(i).getIcons()) {
                page.add(label(o));
            }
            rows.add("page " + i + " " + page);
        }
        return rows;
    }

    static void swipeLeft(View root) {
        // The drag starts one third down the screen at 80 % of the width and moves 60 % to the
        // left. On this 720 px wide xhdpi screen that is x 576 to 144, in 10 moves of 43.2 px, 10
        // ms apart.
        float y = root.getHeight() / 3f;
        float x0 = root.getWidth() * 0.8f;
        float dx = -root.getWidth() * 0.6f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y, 0));
        }
        // Only the gesture is sent; the caller must run frames before the page comes to rest.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x0 + dx, y, 0));
    }

    @Test
    public void startShowsAppsOnIconPagesWithDockAndSwipeTurnsPage() throws Exception {
        installPhoneApps();
        // Notes is not one of the phone apps, so the expected layout places it on page 2, after
        // the built-in Recommend item.
        install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = start().get();

        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean]", "page 2 [Recommend, Notes]"),
                arrangement(home));
        assertEquals(View.VISIBLE, home.dockBar.getVisibility());
        assertEquals(1, home.currentPageIndex());
        // A non-null bitmap shows that the icon image was loaded, not only the label.
        assertTrue(home.getPageView(1).getIconAt(0).iconBitmap != null);

        swipeLeft(home.getWindow().getDecorView());
        frames(100);
        assertEquals(2, home.currentPageIndex());
        // Page 2 is expected at a scroll offset of 2 * pageWidth, so the scroll position is in
        // whole page widths.
        assertEquals(2 * home.pageWidth, home.workspaceScrollView.getScrollX());
    }

    @Test
    public void firstRunSortsAppsIntoCategoryFoldersAfterTheFirstPage() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush");
        install("com.facebook.katana", "com.facebook.katana.Main", "Facebook");
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.todo", "com.example.todo.Main", "Todo");
        Home home = start().get();

        // well-known apps fill the dock and page 1; page 2 holds the category folders in their
        // fixed order (games before social), then the other apps
        String page2 = arrangement(home).get(2);
        // Each assertion passes the row as its message, so a failure prints the actual page 2.
        assertTrue(page2, page2.startsWith("page 2 [Game["));
        assertTrue(page2, page2.indexOf("Angry Birds") < page2.indexOf("Social") && page2.indexOf("Candy Crush") < page2.indexOf("Social"));
        assertTrue(page2, page2.endsWith("], Social[Facebook], Recommend, Notes, Todo]"));
    }

    @Test
    public void secondStartFindsTheSavedArrangement() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Home> first = start();
        // an app installed while the home screen runs takes the first free cell
        install("com.example.todo", "com.example.todo.Main", "Todo");
        HomePackageTest.broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.todo");
        List<String> shown = Arrays.asList("dock [Phone, Messages, Browser, Calendar]",
                "page 1 [Camera, Clock, Theme, My settings, Memory clean, Todo]", "page 2 [Game[Angry Birds], Recommend, Notes]");
        assertEquals(shown, arrangement(first.get()));
        first.pause().stop().destroy();

        assertEquals(shown, arrangement(start().get()));
    }

    @Test
    public void aVersion1DatabaseIsUpgradedAndItsAppsKeepTheirCells() throws Exception {
        installPhoneApps();
        // Builds the version 1 schema by hand in the file Home opens, with one row placing Camera
        // at location 0. After the upgrade the dock holds only Camera, so the stored cell is kept
        // and the other phone apps do not fill the dock as they do on a fresh first run.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(Application.DATABASE_NAME), null);
        old.execSQL("create table applications (package varchar not null, activity varchar not null, location int not null, icon blob default null, folder int default -1, title varchar default null, dead int default 0, primary key (package, activity))");
        old.execSQL("create table folders (id integer primary key autoincrement not null, title varchar not null, location int default -1)");
        old.execSQL("insert into applications (package, activity, location) values ('com.android.camera', 'com.android.camera.Camera', 0)");
        old.setVersion(1);
        old.close();

        Home home = start().get();
        assertEquals("dock [Camera]", arrangement(home).get(0));
    }

    @Test
    public void firstStartGuideMarksTheSettingsIconUntilATouchAndNotAfterRestart() throws Exception {
        installPhoneApps();
        ActivityController<Home> first = startShowingGuide();
        Home home = first.get();
        IconGridView2 page = home.getPageView(1);
        assertEquals("page 1 [Camera, Clock, Theme, My settings, Memory clean]", arrangement(home).get(1));
        assertTrue(Home.isFirstStart);
        assertEquals("com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher", Home.defaultIconItem.getClassName2());
        // Index 3 is "My settings" in the row asserted just above, the icon the guide marks.
        assertEquals(page.getIconPoint(3), new Point(Home.dockPageCount, Home.pendingRecommendCount));
        // the overlay is drawn once the icon has flown in (its pointer reaches past the page's
        // right edge, which Robolectric's canvas does not clip: hence the wider canvas)
        Canvas canvas = new Canvas(Bitmap.createBitmap(2 * page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing with one frame between draws lets the fly-in animation advance over 1.6 s of
        // fake time until the overlay is drawn.
        for (int i = 0; i < 100; i++) {
            page.draw(canvas);
            frames(1);
        }
        assertTrue(Home.wallpaperLoaded);

        // a tap on Camera only puts the guide away: Camera does not start
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        Point camera = page.getIconPoint(0);
        // The page's window position, plus the page's top translation, plus the cell's point, plus
        // half the icon size gives the centre of the Camera icon.
        tap(home.getWindow().getDecorView(), loc[0] + camera.x + home.config.iconWidth / 2,
                loc[1] + page.getTranslateTop() + camera.y + home.config.iconHeight / 2);
        assertFalse(Home.isFirstStart);
        assertNull(Home.defaultIconItem);
        // No activity was started, so the tap only closed the guide.
        assertNull(shadowOf(home).getNextStartedActivity());

        first.pause().stop().destroy();
        // After a restart the guide stays off and Home does not finish.
        assertFalse(startShowingGuide().get().isFinishing());
        assertFalse(Home.isFirstStart);
    }
}
