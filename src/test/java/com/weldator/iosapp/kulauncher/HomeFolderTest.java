/*
 * Tests that build and use folders on Home and check what a launch starts. Gestures go through
 * touch, tap and drag, which send MotionEvents to the decor view with a shared down time. After
 * each step, frames advances the main looper and the clock, and draws the pages so that icon
 * animations progress. Page contents are compared as the strings HomeTest.arrangement gives.
 * restart recreates the activity, so a test can check that an arrangement persists. Since restart
 * replaces home, every helper reads the activity now running.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.arrangement;
import static com.weldator.iosapp.kulauncher.HomeTest.install;
import static com.weldator.iosapp.kulauncher.HomeTest.installPhoneApps;
import static com.weldator.iosapp.kulauncher.HomeTest.label;
import static com.weldator.iosapp.kulauncher.HomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Every test begins with startHome, so all share the same installed apps and starting layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFolderTest {
    private Home home;
    /**
     * Set on each ACTION_DOWN and reused by every later event of that gesture.
     */
    private long downTime;

    /** Dock [Phone, Messages, Browser, Calculator], page 1 [Calendar, Camera, Clock, then any of the launcher's own icons]. */
    private ActivityController<Home> startHome() throws InterruptedException {
        installPhoneApps();
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        return restart(null);
    }

    private ActivityController<Home> restart(ActivityController<Home> running) throws InterruptedException {
        if (running != null) {
            // The old activity is paused, stopped and destroyed before the new one starts, so only
            // one Home is live at a time.
            running.pause().stop().destroy();
        }
        ActivityController<Home> controller = start();
        home = controller.get();
        if (Home.isFirstStart) {
            // the first-run guide takes the first touch
            tap(new Point(home.pageWidth / 2, home.pageContainer.getHeight() - 10));
        }
        return controller;
    }

    /**
     * Frames of 16 ms; each runs the due tasks and draws the icon pages as the screen would (the
     * icons' settle and fade steps advance when drawn), with a little real time for background tasks.
     */
    private void frames(int n) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 720 × 1280 is the configured 360 × 640 dp screen at xhdpi's factor of two.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            Thread.sleep(5);
            // At most twenty main-looper tasks run per frame, so a task that keeps posting more
            // cannot hold a frame forever.
            for (int k = 0; k < 20 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
            // The clock moves on only after the due tasks have run, so delayed tasks become due in
            // later frames.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Workspace pages are numbered from 1 up to and including getWorkspacePageCount.
            for (int p = 1; p <= home.getWorkspacePageCount(); p++) {
                home.getPageView(p).draw(canvas);
            }
            for (int p = 0; p < home.backgroundPageContainer.getChildCount(); p++) {
                home.backgroundPageContainer.getChildAt(p).draw(canvas);
            }
            // and moves each layer's animation on to the frame's time, as drawing the window would
            for (int c = 0; c < home.rootFrame.getChildCount(); c++) {
                Animation animation = home.rootFrame.getChildAt(c).getAnimation();
                if (animation != null) {
                    // The Transformation is thrown away; only moving the animation to the current
                    // time matters.
                    animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
                }
            }
        }
    }

    /** Window point of the middle of a cell of page 1. */
    private Point cell(int index) {
        IconGridView2 view = home.getPageView(1);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Point p = view.getIconPoint(index);
        // Window location, plus the cell's point, plus half an icon gives the centre.
        // getTranslateTop is added for the grid's vertical shift. E.g. location (0, 100), point
        // (40, 60) and a 120 × 140 icon give (100, 230 + translateTop).
        return new Point(loc[0] + p.x + home.config.iconWidth / 2, loc[1] + view.getTranslateTop() + p.y + home.config.iconHeight / 2);
    }

    /** Window point of the middle of the first icon of the open folder. */
    private Point firstInFolder() {
        // The open folder's icons are laid out in dock page view 1, so the point is taken from
        // backgroundScrollView's left and translationY, not from a window location.
        Point p = home.getDockPageView(1).getIconPoint(0);
        return new Point(home.backgroundScrollView.getLeft() + p.x + home.config.iconWidth / 2,
                (int) (home.backgroundScrollView.getTranslationY() + p.y + home.config.iconHeight / 2));
    }

    private int folderCell() {
        // Scans page 1 only and returns the first ItemGroup's index, or -1 if there is none.
        for (int i = 0; i < home.getPageView(1).getCount(); i++) {
            if (home.getPageView(1).getIconAt(i) instanceof ItemGroup) {
                return i;
            }
        }
        return -1;
    }

    private void touch(int action, Point p) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x, p.y, 0));
    }

    private void tap(Point p) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, p);
        // A three-frame press, against the fifty frames drag waits, keeps this a tap; the sixty
        // frames after the lift let what it opens settle.
        frames(3);
        touch(MotionEvent.ACTION_UP, p);
        frames(60);
    }

    /** Presses (long enough to pick the icon up, in or out of edit mode), moves, holds 300 ms, releases. */
    private void drag(Point from, Point to) throws InterruptedException {
        drag(from, to, 20);
    }

    /** The same, holding over the target for the given frames, the finger trembling a pixel now and then. */
    private void drag(Point from, Point to, int hold) throws InterruptedException {
        drag(from, to, hold, to);
    }

    /** The same, then moved on to another point before the release. */
    private void drag(Point from, Point to, int hold, Point release) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, from);
        // Fifty frames held still before moving, which is long enough to pick the icon up.
        frames(50);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps using integer maths: from x 100 to x 300, each step adds 20 px.
            touch(MotionEvent.ACTION_MOVE, new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
            frames(2);
        }
        for (int i = 1; i <= hold; i++) {
            // Every fourth frame, x alternates between to.x + 1 and to.x (i = 4 gives +1, 8 gives
            // 0, 12 gives +1), so the hold is not perfectly still.
            if (i % 4 == 0) {
                touch(MotionEvent.ACTION_MOVE, new Point(to.x + i / 4 % 2, to.y));
            }
            frames(1);
        }
        // Skipped entirely when the release point is the target.
        for (int i = 1; i <= 10 && !release.equals(to); i++) {
            touch(MotionEvent.ACTION_MOVE, new Point(to.x + (release.x - to.x) * i / 10, to.y + (release.y - to.y) * i / 10));
            frames(2);
        }
        touch(MotionEvent.ACTION_UP, release);
        frames(60);
    }

    private void back() throws InterruptedException {
        // The key event passed is null; sixty frames let the closing settle.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        frames(60);
    }

    private ItemGroup folder() {
        // Expects a folder on page 1, as folderCell finds it.
        return (ItemGroup) home.getPageView(1).getIconAt(folderCell());
    }

    @Test
    public void iconDroppedOnIconMakesFolderOfBothThatSurvivesRestartOpensAndCloses() throws Exception {
        ActivityController<Home> controller = startHome();
        // Calendar at cell 0 is dropped onto Camera at cell 1. The folder lists the target first,
        // then the dropped icon.
        drag(cell(0), cell(1));
        assertTrue(home.folderController.isFolderOpen());
        // Two backs are needed after the drag, where one suffices after the plain tap-open at the
        // end.
        back();
        back();
        String page = arrangement(home).get(1);
        assertTrue(page, page.startsWith("page 1 [More[Camera, Calendar], Clock"));

        controller = restart(controller);
        assertEquals("More[Camera, Calendar]", label(folder()));

        // After the restart the folder sits in cell 0.
        tap(cell(0));
        assertTrue(home.folderController.isFolderOpen());
        assertEquals(View.VISIBLE, home.bottomBar.getVisibility());
        // While open, the folder's items are exactly the icons of dock page view 1.
        assertEquals(folder().getItems(), home.getDockPageView(1).getIcons());
        assertEquals(View.VISIBLE, home.folderTitleView.getVisibility());
        assertEquals("More", home.folderTitleView.titleEdit.getText().toString());

        back();
        // A single back from the tapped-open folder returns workspaceState to 0 and hides the bar
        // and the title.
        assertEquals(0, home.workspaceState);
        assertEquals(View.GONE, home.bottomBar.getVisibility());
        assertEquals(View.GONE, home.folderTitleView.getVisibility());
    }

    @Test
    public void iconDroppedOnIconAfterAnyHoverMakesFolderOfBoth() throws Exception {
        ActivityController<Home> controller = startHome();
        // a drop before the hover's second step makes the folder and opens it
        drag(cell(0), cell(1), 10);
        assertTrue(home.folderController.isFolderOpen());
        back();
        back();
        // the second step opens the folder that the hover made; a release there adds the icon
        drag(cell(1), cell(2), 25);
        back();
        back();
        List<String> shown = arrangement(home);
        // Clock dropped on Theme gives a second More folder, again with the target first.
        assertEquals("page 1 [More[Camera, Calendar], More[Theme, Clock], My settings, Memory clean]", shown.get(1));
        restart(controller);
        // After recreation, every page must read exactly as before.
        assertEquals(shown, arrangement(home));
    }

    @Test
    public void hoverOverAnIconOrAFolderThenAReleaseElsewhereLeavesBothAsTheyWere() throws Exception {
        ActivityController<Home> controller = startHome();
        // Halfway across, and two thirds of the way from cell 0's centre down to the container's
        // bottom. E.g. cell y 200 and height 1200 give 200 + 1000 × 2/3 = 866.
        Point empty = new Point(home.pageWidth / 2, cell(0).y + (home.pageContainer.getHeight() - cell(0).y) * 2 / 3);
        // Camera held over Clock long enough for the hover's second step, then released on the empty lower half
        drag(cell(1), cell(2), 94, empty);
        back();
        // Nothing is grouped: Camera moves to the end of page 1 and Clock stays where it was.
        assertEquals("page 1 [Calendar, Clock, Theme, My settings, Memory clean, Camera]", arrangement(home).get(1));

        drag(cell(0), cell(1));
        back();
        back();
        // Memory clean held as long over the folder, then released on the empty area
        drag(cell(3), cell(0), 94, empty);
        back();
        List<String> shown = arrangement(home);
        // The folder keeps its two apps, and Memory clean goes to the end of the page.
        assertEquals("page 1 [More[Clock, Calendar], Theme, My settings, Camera, Memory clean]", shown.get(1));
        restart(controller);
        assertEquals(shown, arrangement(home));
    }

    @Test
    public void folderTakesThirdIconIsRenamedKeepsNameWhenBlankAndGoesWhenEmptied() throws Exception {
        ActivityController<Home> controller = startHome();
        drag(cell(0), cell(1));
        back();
        // Clock, now in cell 1, is dropped onto the folder in cell 0 and is added after its items.
        drag(cell(1), cell(0));
        assertEquals("More[Camera, Calendar, Clock]", label(folder()));

        // in edit mode the open folder's title can be typed over; closing it keeps the new name
        tap(cell(folderCell()));
        home.folderTitleView.titleEdit.setText("Photos");
        back();
        assertEquals("Photos", folder().getLabel());
        // a blank name is not taken: the title goes back to the old one
        tap(cell(folderCell()));
        home.folderTitleView.titleEdit.setText("   ");
        back();
        assertEquals("Photos", folder().getLabel());
        // The title field shows the kept name again, not the blank text.
        assertEquals("Photos", home.folderTitleView.titleEdit.getText().toString());
        // This further back leaves the mode the folder was opened from.
        back();

        controller = restart(controller);
        assertEquals("Photos[Camera, Calendar, Clock]", label(folder()));

        // drag each app out of the open folder (pick up in edit mode, then out above it)
        drag(cell(0), cell(0));
        // Each round taps the folder's cell to open it again and drags its current first icon out;
        // three rounds empty it.
        for (int i = 0; i < 3; i++) {
            tap(cell(folderCell()));
            Point from = firstInFolder();
            drag(from, new Point(from.x, home.backgroundScrollView.getTop() + 100));
        }
        // The emptied folder is already gone from page 1 before the final back, and it stays gone
        // after a restart.
        assertEquals(-1, folderCell());
        back();
        assertEquals(-1, folderCell());
        restart(controller);
        String page = arrangement(home).get(1);
        assertEquals(page, -1, folderCell());
        assertTrue(page, page.contains("Calendar") && page.contains("Camera") && page.contains("Clock"));
    }

    @Test
    public void tapOnAppIconStartsThatAppsActivity() throws Exception {
        startHome();
        // Cell 1 on the fresh layout is Camera.
        tap(cell(1));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.camera", "com.android.camera.Camera"), started.getComponent());

        // a press on a dock icon that is cancelled starts nothing
        int[] dock = new int[2];
        home.dockBar.getLocationInWindow(dock);
        Point slot = home.dockBar.getSlotPoint(0);
        // The dock slot's centre, found the same way cell finds a grid cell's centre.
        Point phone = new Point(dock[0] + slot.x + home.config.iconWidth / 2, dock[1] + slot.y + home.config.iconHeight / 2);
        touch(MotionEvent.ACTION_DOWN, phone);
        frames(3);
        // The press ends in a cancel, not a lift.
        touch(MotionEvent.ACTION_CANCEL, phone);
        frames(60);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private AppItem app(String pkg, String cls) {
        // An app item carrying only its activity's component name.
        AppItem item = new AppItem();
        item.setActivity(new ComponentName(pkg, cls));
        return item;
    }

    @Test
    public void playStoreIsStartedMarkedAsFromTheDesktop() throws Exception {
        startHome();
        home.folderController.launchItem(app("com.android.vending", "com.android.vending.AssetBrowserActivity"));
        assertEquals("from_desktop", shadowOf(home).getNextStartedActivity().getStringExtra("go_ms_from"));
    }

    @Test
    public void browserIsStartedInANewTask() throws Exception {
        startHome();
        home.folderController.launchItem(app("com.android.browser", "com.android.browser.BrowserActivity"));
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                shadowOf(home).getNextStartedActivity().getFlags());
    }

    @Test
    public void launchersOwnRecommendIconOpensTheRecommendList() throws Exception {
        startHome();
        home.folderController.launchItem(app(home.getPackageName(), "com.weldator.recommend.activity.RecommendActivity"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.weldator.iosapp.action.RECOMMEND", started.getAction());
        assertEquals("", started.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER"));
    }

    @Test
    public void shortcutStartsItsOwnIntent() throws Exception {
        startHome();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        // The 8 × 8 bitmap serves as the icon; the item launched is the one read back through
        // getShortcut, not the one returned by createShortcut.
        ShortcutItem shortcut = home.shortcutDb.createShortcut("Example", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), view);
        home.folderController.launchItem(home.shortcutDb.getShortcut(shortcut.itemId, home.config));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Action and data are compared together as one list.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, Uri.parse("http://example.com/")), Arrays.asList(started.getAction(), started.getData()));
    }

    @Test
    public void nothingStartsWhileThePagesAreBetweenTwoPages() throws Exception {
        startHome();
        // Scrolled 10 px past the start of the second page, so the pages rest between two pages
        // and launchItem must start nothing.
        home.workspaceScrollView.scrollTo(home.pageWidth + 10, 0);
        home.folderController.launchItem(app("com.android.camera", "com.android.camera.Camera"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
