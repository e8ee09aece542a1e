/*
 * Checks how a running Home follows package installs, removals, changes and replacements, and
 * checks the memory cleaner shortcut. Tests install apps through HomeTest, change the shadow
 * package manager and send the matching package broadcast. They then compare HomeTest.arrangement,
 * where index 0 is the dock and index n is page n. Several tests destroy the activity and start a
 * new one, which shows the change was written to the shortcut database and not only to the views.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.themestore.ThemeStoreTest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Installs, removals and changes of packages on the home screen, and the memory cleaner shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePackageTest {

    /**
     * Sends the broadcast with a package: data URI, the form Android uses for package actions,
     * then runs 20 frames so the receivers' work is on screen before the caller asserts.
     */
    static void broadcast(String action, String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        frames(20);
    }

    /**
     * The package leaves the shadow package manager before the broadcast, so Home finds it gone
     * when the removal arrives.
     */
    static void uninstall(String pkg) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(pkg);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
    }

    /** Turns to the item's page and taps the middle of its icon. */
    static void tap(Home home, AppItem item) {
        // Pages count from 1, so the item must be on a workspace page and not in the dock.
        int page = 1;
        while (home.getPageView(page).indexOfIcon(item) < 0) {
            page++;
        }
        // The page is shown before measuring, because the grid's window position depends on which
        // page is scrolled into view.
        home.showScreen(page);
        frames(5);
        IconGridView2 grid = home.getPageView(page);
        Point p = grid.getIconPoint(grid.indexOfIcon(item));
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Both coordinates add half the icon width, aiming at the centre of a square icon: a grid
        // at window (0, 100), an icon point of (30, 40) and a width of 96 give a tap at (78, 188).
        float x = at[0] + p.x + home.config.getIconWidth() / 2f;
        float y = at[1] + p.y + home.config.getIconWidth() / 2f;
        View root = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three frames pass between down and up, keeping it a short press at one point.
        frames(3);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(5);
    }

    @Test
    public void installedAppShowsInFirstFreeCell() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = start().get();
        install("com.example.todo", "com.example.todo.Main", "Todo");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.todo");
        // The new app takes the first free cell, the sixth on page 1, even though Notes already
        // sits on page 2.
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean, Todo]", "page 2 [Recommend, Notes]"),
                arrangement(home));
        assertTrue(home.getPageView(1).getIconAt(2).iconBitmap != null);
    }

    @Test
    public void removedAppLeavesPageFolderAndDockAlsoAfterRestart() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush");
        install("com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Home> first = start();
        // At first start the two games are grouped into a folder on page 2.
        assertEquals("page 2 [Game[Candy Crush, Angry Birds], Recommend, Notes]", arrangement(first.get()).get(2));
        uninstall("com.example.notes");
        uninstall("com.rovio.angrybirds");
        // Removing the browser shows that a dock icon is dropped as well, leaving three dock
        // entries.
        uninstall("com.android.browser");
        List<String> expected = Arrays.asList("dock [Phone, Messages, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean]", "page 2 [Game[Candy Crush], Recommend]");
        assertEquals(expected, arrangement(first.get()));
        first.pause().stop().destroy();
        // A fresh start reads back the same layout, so the removals were stored and not only
        // drawn.
        assertEquals(expected, arrangement(start().get()));
    }

    @Test
    public void changedOrReplacedAppIsRefreshedOnPageInFolderAndInDock() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = start().get();
        // Installing again under the same package with a new label acts as an update; the
        // broadcasts below make Home pick up the new labels.
        install("com.example.notes", "com.example.notes.Main", "Notes 2");
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds 2");
        install("com.android.browser", "com.android.browser.BrowserActivity", "Browser 2");
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.notes");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.rovio.angrybirds");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.android.browser");
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser 2, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean]",
                "page 2 [Game[Angry Birds 2], Recommend, Notes 2]"), arrangement(home));
    }

    @Test
    public void changedAppInAFolderOnTheDockIsRefreshed() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        ActivityController<Home> first = start();
        // Cell 0 of page 2 is the games folder. Moving it to location 3 in the database and
        // restarting shows it as the dock's fourth entry in place of Calendar.
        ItemGroup games = (ItemGroup) first.get().getPageView(2).getIconAt(0);
        first.get().shortcutDb.setItemLocation(games, 3);
        first.pause().stop().destroy();
        Home home = start().get();
        assertEquals("dock [Phone, Messages, Browser, Game[Angry Birds]]", arrangement(home).get(0));
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds 2");
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.rovio.angrybirds");
        assertEquals("dock [Phone, Messages, Browser, Game[Angry Birds 2]]", arrangement(home).get(0));
    }

    @Test
    public void reinstalledAppGoesBackToItsOldPageNotTheFirstFreeCell() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.todo", "com.example.todo.Main", "Todo");
        ActivityController<Home> first = start();
        Home home = first.get();
        // (the shadow package manager takes a package back only after removePackage)
        shadowOf(home.getPackageManager()).removePackage("com.example.notes");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertEquals("page 2 [Recommend, Todo]", arrangement(home).get(2));
        install("com.example.notes", "com.example.notes.Main", "Notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        List<String> shown = Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean]",
                "page 2 [Recommend, Notes, Todo]");
        assertEquals(shown, arrangement(home));
        first.pause().stop().destroy();
        assertEquals(shown, arrangement(start().get()));
    }

    @Test
    public void reinstalledAppGoesBackIntoItsFolderOnTheLastPage() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush");
        Home home = start().get();
        shadowOf(home.getPackageManager()).removePackage("com.rovio.angrybirds");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.rovio.angrybirds");
        assertEquals("page 2 [Game[Candy Crush], Recommend]", arrangement(home).get(2));
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.rovio.angrybirds");
        // Still three entries, so no new page was made for the returning app.
        assertEquals(3, arrangement(home).size());
        assertEquals("page 2 [Game[Candy Crush, Angry Birds], Recommend]", arrangement(home).get(2));
    }

    @Test
    public void reinstalledAppGoesBackIntoItsFolderOnTheDock() throws Exception {
        installPhoneApps();
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        install("com.king.candycrushsaga", "com.king.candycrushsaga.Main", "Candy Crush");
        ActivityController<Home> first = start();
        // Moves the games folder into the dock as in the dock folder test, so the removal and
        // reinstall below act on a folder in the dock.
        first.get().shortcutDb.setItemLocation(first.get().getPageView(2).getIconAt(0), 3);
        first.pause().stop().destroy();
        Home home = start().get();
        shadowOf(home.getPackageManager()).removePackage("com.rovio.angrybirds");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.rovio.angrybirds");
        assertEquals("dock [Phone, Messages, Browser, Game[Candy Crush]]", arrangement(home).get(0));
        install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.rovio.angrybirds");
        assertEquals("dock [Phone, Messages, Browser, Game[Candy Crush, Angry Birds]]", arrangement(home).get(0));
    }

    @Test
    public void removingThePackageOfTheThemeInUseBringsBackTheDefaultTheme() throws Exception {
        installPhoneApps();
        ThemeStoreTest.installThemePackage(RuntimeEnvironment.getApplication());
        Home home = start().get();
        home.switchTheme(HomeThemeTest.THEME);
        // switchTheme works in the background, and waitForTheme blocks until the theme is in
        // effect.
        HomeThemeTest.waitForTheme(HomeThemeTest.THEME);
        uninstall(HomeThemeTest.THEME);
        // Removing the theme's package makes Home fall back to its own package as the theme, and
        // the theme mode returns to 0.
        HomeThemeTest.waitForTheme(home.getPackageName());
        assertEquals(0, ThemeManager.getInstance().getThemeMode());
    }

    @Test
    public void memoryCleanerTapKillsBackgroundProcessesAndAnimatesTheResult() throws Exception {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Home> first = start();
        first.pause().stop().destroy();
        // killed in list order: the last one asked for is the one to check
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Importance 400 is ActivityManager's background level and 100 its foreground level. The
        // launcher's own package is listed last, with 400.
        String[][] running = {{"com.example.notes", "400"}, {"com.android.dialer", "100"}, {RuntimeEnvironment.getApplication().getPackageName(), "400"}};
        for (String[] p : running) {
            // Each entry uses pid 1 and lists only its own package.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(p[0], 1, new String[] {p[0]});
            info.importance = Integer.parseInt(p[1]);
            processes.add(info);
        }
        shadowOf(am).setProcesses(processes);
        Home home = start().get();
        // Cell 4 of page 1 is the cleaner, matching Memory clean as the fifth entry on page 1.
        ShortcutItem cleaner = (ShortcutItem) home.getPageView(1).getIconAt(4);
        assertEquals(ShortcutItem.TYPE_CLEAN_MEMORY, cleaner.getType());

        tap(home, cleaner);
        // The shadow keeps the last package asked to be killed. Finding notes here means neither
        // the foreground dialer nor the launcher, both later in the list, was asked.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        // The tap starts exactly one animation for the result, and it has ended after 150 frames.
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        frames(150);
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }
}
