/*
 * Runs the home screen's edit mode through real touch events sent to the window's decor view: a
 * held press enters it, moves drag an icon across cells, pages and the dock, and a release drops
 * it. The touch helpers share the gesture's down time and the last finger point, so a gesture must
 * start with ACTION_DOWN before any move or release. Each step is followed by frames with a little
 * real sleep, since the pages load and save in background tasks. Most tests then leave edit mode
 * with BACK and check the arrangement again, often on a restarted Home, to prove the layout was
 * stored.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.arrangement;
import static com.weldator.iosapp.kulauncher.HomeTest.frames;
import static com.weldator.iosapp.kulauncher.HomeTest.install;
import static com.weldator.iosapp.kulauncher.HomeTest.installPhoneApps;
import static com.weldator.iosapp.kulauncher.HomeTest.start;
import static com.weldator.iosapp.kulauncher.HomeTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Edit mode as a user works it: long press, drag between cells and pages, release, delete badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeEditTest {
    /**
     * Set on every ACTION_DOWN and sent with each event after it, so all events of a gesture share
     * one down time.
     */
    private long downTime;
    /**
     * The last point touched; release and dragTo start from here, so they need an earlier touch.
     */
    private Point finger;

    /** Frames with a little real time for the pages' background loading and saving tasks. */
    private static void idle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(5);
            frames(1);
        }
    }

    /** Window point of the middle of a cell of the page shown now (dx, dy: offset from it). */
    private static Point cell(Home home, int index, int dx, int dy) {
        // The point is in window coordinates: page origin plus the cell's offset, the page's top
        // shift and half an icon. With a 96 px icon, dx = 50 gives a point 2 px past the cell's
        // right edge.
        IconGridView2 page = home.currentPageView();
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        Point p = page.getIconPoint(index);
        return new Point(loc[0] + p.x + home.config.iconWidth / 2 + dx,
                loc[1] + page.getTranslateTop() + p.y + home.config.iconHeight / 2 + dy);
    }

    private void touch(Home home, int action, Point at) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        finger = at;
        home.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x, at.y, 0));
    }

    private void longPress(Home home, Point at) throws InterruptedException {
        touch(home, MotionEvent.ACTION_DOWN, at);
        // 50 idle rounds with no move or up is held long enough that edit mode starts; the tap
        // test holds only 20 rounds.
        idle(50);
    }

    /** Slides the held finger to the point in frame steps. */
    private void dragTo(Home home, Point to) throws InterruptedException {
        Point from = finger;
        // Ten moves in equal steps, each 16 ms of clock later; from x=100 to x=200, step 3 is at
        // 100 + 100 * 3 / 10 = 130, and step 10 lands exactly on the target.
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            touch(home, MotionEvent.ACTION_MOVE, new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
            idle(1);
        }
        // Lets the drop target settle before the caller releases.
        idle(30);
    }

    private void release(Home home) throws InterruptedException {
        touch(home, MotionEvent.ACTION_UP, finger);
        idle(40);
    }

    /** Holds the finger at the right edge until the next page is shown. */
    private void dragToNextPage(Home home) throws InterruptedException {
        int page = home.currentPageIndex();
        // Holds the finger 2 px inside the page's right edge; the loop repeats the same move up to
        // 100 times until the page index has changed and the scroll has stopped.
        dragTo(home, new Point(home.pageWidth - 2, finger.y));
        for (int i = 0; i < 100 && (home.currentPageIndex() == page || home.isScrollAnimating()); i++) {
            touch(home, MotionEvent.ACTION_MOVE, finger);
            idle(1);
        }
    }

    private static void leaveEditMode(Home home) throws InterruptedException {
        // BACK down and up leave edit mode; the rounds after it let the layout save.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    @Test
    public void longPressEntersEditModeAndDragToAnotherCellIsKeptAfterRestart() throws Exception {
        installPhoneApps();
        ActivityController<Home> first = start();
        Home home = first.get();
        assertEquals("page 1 [Camera, Clock, Theme, My settings, Memory clean]", arrangement(home).get(1));

        longPress(home, cell(home, 0, 0, 0));
        assertTrue(home.isDragInProgress());
        // While dragging, the recommend area has an item, and the other icons show FrameSprite
        // frames instead of still images.
        assertTrue(home.recommendManager.hasItem());
        assertTrue(home.currentPageView().getIconAt(1).iconInfo instanceof FrameSprite);
        // past the right side of Clock
        dragTo(home, cell(home, 1, home.config.iconWidth / 2 + 2, 0));
        release(home);
        assertEquals("page 1 [Clock, Camera, Theme, My settings, Memory clean]", arrangement(home).get(1));
        leaveEditMode(home);
        assertFalse(home.isDragInProgress());
        assertEquals("page 1 [Clock, Camera, Theme, My settings, Memory clean]", arrangement(home).get(1));
        first.pause().stop().destroy();

        // A new Home shows the same order, so the drop was saved.
        assertEquals("page 1 [Clock, Camera, Theme, My settings, Memory clean]", arrangement(start().get()).get(1));
    }

    @Test
    public void inEditModeTheWholeWindowDrawsAndTheDockIconsJiggleToo() throws Exception {
        installPhoneApps();
        Home home = start().get();
        longPress(home, cell(home, 0, 0, 0));
        assertTrue(home.isDragInProgress());
        // 720x1280 is the 360dp x 640dp screen at xhdpi (twice as many px); drawing the whole
        // decor view for ten frames must give every dock icon a FrameSprite with a bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            home.getWindow().getDecorView().draw(canvas);
            idle(1);
        }
        for (Object icon : home.dockBar.getIcons()) {
            assertTrue(((AppItem) icon).iconInfo instanceof FrameSprite);
            assertTrue(((FrameSprite) ((AppItem) icon).iconInfo).bitmap != null);
        }
    }

    @Test
    public void dragToThePageEdgeTurnsThePageAndDropsThereKeptAfterRestart() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.todo", "com.example.todo.Main", "Todo");
        ActivityController<Home> first = start();
        Home home = first.get();

        longPress(home, cell(home, 0, 0, 0));
        dragToNextPage(home);
        assertEquals(2, home.currentPageIndex());
        // 2 px left of page 2's first cell, so Camera goes before Recommend.
        dragTo(home, cell(home, 0, -home.config.iconWidth / 2 - 2, 0));
        release(home);
        leaveEditMode(home);
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Clock, Theme, My settings, Memory clean]", "page 2 [Camera, Recommend, Notes, Todo]"),
                arrangement(home));
        first.pause().stop().destroy();

        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Clock, Theme, My settings, Memory clean]", "page 2 [Camera, Recommend, Notes, Todo]"),
                arrangement(start().get()));
    }

    @Test
    public void dropPastTheLastPageMakesANewPageAndTheEmptiedPageGoesAfterEditMode() throws Exception {
        installPhoneApps();
        Home home = start().get();
        swipeLeft(home.getWindow().getDecorView());
        idle(50);
        assertEquals("page 2 [Recommend]", arrangement(home).get(2));

        longPress(home, cell(home, 0, 0, 0));
        // edit mode shows an empty page after the last
        assertEquals(3, home.getWorkspacePageCount());
        dragToNextPage(home);
        dragTo(home, cell(home, 0, 0, 0));
        release(home);
        // Recommend is dropped on the empty page 3, page 2 is left empty and edit mode adds page
        // 4; leaving edit mode drops the empty pages again.
        assertEquals(Arrays.asList("page 2 []", "page 3 [Recommend]", "page 4 []"), arrangement(home).subList(2, 5));
        leaveEditMode(home);
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean]", "page 2 [Recommend]"),
                arrangement(home));
    }

    @Test
    public void dragOutOfTheDockClosesItsGapAndDragIntoTheDockTakesTheFreedPlace() throws Exception {
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        install("com.android.mms", "com.android.mms.ui.ConversationList", "Messages");
        install("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        install("com.android.camera", "com.android.camera.Camera", "Camera");
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        Home home = start().get();
        // Five apps with dock-type packages: Camera is in the fourth dock slot and Clock starts
        // page 1.
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Camera]", "page 1 [Clock, Theme, My settings, Memory clean]", "page 2 [Recommend]"), arrangement(home));
        int[] dock = new int[2];
        home.dockBar.getLocationInWindow(dock);
        Point phone = home.dockBar.getSlotPoint(0);

        // The press is aimed at the middle of dock slot 0, built from the dock's window location
        // like cell() does for pages.
        longPress(home, new Point(dock[0] + phone.x + home.config.iconWidth / 2, dock[1] + phone.y + home.config.iconHeight / 2));
        dragTo(home, cell(home, 4, 0, 0));
        release(home);
        // The dock closes the gap left by Phone at once, while edit mode is still on.
        assertEquals(Arrays.asList("dock [Messages, Browser, Camera]", "page 1 [Clock, Theme, My settings, Memory clean, Phone]"), arrangement(home).subList(0, 2));

        longPress(home, cell(home, 0, 0, 0));
        Point browser = home.dockBar.getSlotPoint(1);
        // One icon width to the right of Browser's slot, which is between Browser and Camera, so
        // Clock is placed third.
        dragTo(home, new Point(dock[0] + browser.x + home.config.iconWidth, dock[1] + browser.y + home.config.iconHeight / 2));
        release(home);
        leaveEditMode(home);
        assertEquals(Arrays.asList("dock [Messages, Browser, Clock, Camera]", "page 1 [Theme, My settings, Memory clean, Phone]", "page 2 [Recommend]"), arrangement(home));
    }

    @Test
    public void deleteBadgeInEditModeAsksAndroidToUninstallThatApp() throws Exception {
        installPhoneApps();
        Home home = start().get();
        longPress(home, cell(home, 0, 0, 0));
        // Releasing without a move keeps edit mode on, so the delete badges stay.
        release(home);
        assertTrue(home.isDragInProgress());

        // the badge sits on the top left corner of Clock's icon
        touch(home, MotionEvent.ACTION_DOWN, cell(home, 1, -home.config.iconWidth / 2 + 4, -home.config.iconHeight / 2 + 4));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.android.deskclock", intent.getDataString());
    }

    @Test
    public void tapWithoutHoldingLeavesEditModeOff() throws Exception {
        installPhoneApps();
        Home home = start().get();
        touch(home, MotionEvent.ACTION_DOWN, cell(home, 0, 0, 0));
        // 20 idle rounds is shorter than longPress's 50, so the release comes before edit mode
        // starts and the order stays.
        idle(20);
        release(home);
        assertFalse(home.isDragInProgress());
        assertEquals("page 1 [Camera, Clock, Theme, My settings, Memory clean]", arrangement(home).get(1));
    }
}
