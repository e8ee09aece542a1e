/*
 * Drives the Home activity under Robolectric on a fixed 360x640dp xhdpi screen and checks the
 * bottom menu, the update badge, the classic preference screen and the system broadcasts Home
 * reacts to. Each test installs the phone's apps through HomeTest and starts Home. It then feeds
 * Home touches, key events, item clicks or broadcasts, and lets queued work run through
 * HomeTest.frames or the main looper before asserting. Dialogs are read as ShadowDialog's latest
 * dialog, and started screens are read from the shadow activity's started-intent queue, so each
 * check sees the intent its own click produced. The update property one test sets is cleared after
 * every test.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.weldator.iosapp.kulauncher.activity.ChooserForWpActivity;
import com.weldator.iosapp.kulauncher.activity.EffectActivity;
import com.weldator.iosapp.kulauncher.activity.LocalWallpaperActivity;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;
import com.weldator.themestore.activity.ThemeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The home screen's bottom menu, the update badge, the classic preferences and the system events Home handles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMenuTest {

    /**
     * Runs after every test, failed ones included, so the JVM-wide update version set by the badge
     * test never reaches another test.
     */
    @After
    public void tearDown() {
        System.clearProperty("umeng.update.version");
    }

    /**
     * Sends one upward drag through the decor view: a down at 60% of the height, ten moves 10ms
     * apart on the shadow clock, and an up at 20%, all on the horizontal centre. For a 1000px tall
     * root the finger starts at y 600, rises 40px per step and lifts at y 200 after 100ms.
     */
    private static void swipeUp(View root) {
        float x = root.getWidth() / 2f;
        float y0 = root.getHeight() * 0.6f;
        float dy = -root.getHeight() * 0.4f;
        // Every event of the gesture shares this down time, as the events of one Android gesture
        // must.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The clock moves before each move event, so event times grow and the drag has a real
            // duration and speed.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    /**
     * Opens the menu with the menu key and returns the newest dialog; the cast throws if that
     * dialog is of another type, which makes a wrong dialog fail the calling test.
     */
    private static MenuDialog pressMenu(Home home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        HomeTest.frames(5);
        return (MenuDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a row as a tap would, giving performItemClick a fresh view built by the adapter, with
     * the position also used as the id.
     */
    private static void clickItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        HomeTest.frames(5);
    }

    /**
     * Reads the visibility of the tips view in the menu grid's cell at the given position; the
     * cell is built fresh, so it shows the adapter's state at call time.
     */
    private static int badge(MenuDialog menu, int position) {
        GridView grid = menu.findViewById(R.id.gridview);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tips).getVisibility();
    }

    @Test
    public void swipeUpShowsTheMenuAndEachEntryStartsItsScreen() throws Exception {
        HomeTest.installPhoneApps();
        Home home = HomeTest.start().get();
        // The gesture goes to the decor view so it reaches Home the way a finger on the screen
        // would.
        swipeUp(home.getWindow().getDecorView());
        HomeTest.frames(20);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MenuDialog && shown.isShowing());
        MenuDialog menu = (MenuDialog) shown;

        // Expected target of each grid cell in order. The two null entries are checked another
        // way: cell 3 by its store URI built from the package name, cell 4 by the system settings
        // action.
        String[] screens = { ChooserForWpActivity.class.getName(), EffectActivity.class.getName(), ThemeActivity.class.getName(),
                null, null, SettingsActivity4Launcher.class.getName() };
        for (int i = 0; i < screens.length; i++) {
            // Every click closes the menu, so from the second cell on it is reopened with the menu
            // key, and the key must show the same dialog instance again.
            if (i > 0) {
                assertTrue(pressMenu(home) == menu && menu.isShowing());
            }
            clickItem((GridView) menu.findViewById(R.id.gridview), i);
            assertFalse(menu.isShowing());
            // getNextStartedActivity takes the intent off the queue, so each turn sees only what
            // its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            if (screens[i] != null) {
                assertEquals(screens[i], started.getComponent().getClassName());
            } else if (i == 3) {
                assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), started.getData());
            } else {
                assertEquals("android.settings.SETTINGS", started.getAction());
            }
        }
    }

    @Test
    public void menuStaysClosedInEditMode() throws Exception {
        HomeTest.installPhoneApps();
        Home home = HomeTest.start().get();
        // Starting a drag puts Home into edit mode before the key is pressed.
        home.modeState.onDragStart();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        HomeTest.frames(5);
        // Passes as long as no MenuDialog became the latest dialog; another dialog or none is
        // fine.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MenuDialog);
    }

    @Test
    public void updateCheckAtStartShowsTheBadgeOnceADay() throws Exception {
        HomeTest.installPhoneApps();
        // Set before the first start so the check made at start sees a newer version; the badge is
        // read only after six seconds of looper time have passed.
        System.setProperty("umeng.update.version", "99");
        ActivityController<Home> controller = HomeTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MenuDialog menu = pressMenu(controller.get());
        // Cell 5 is the settings cell and shows the badge; the wallpaper cell at 0 does not.
        assertEquals(View.VISIBLE, badge(menu, 5));
        assertEquals(View.GONE, badge(menu, 0));
        menu.dismiss();
        controller.pause().stop().destroy();

        // the same day the launcher does not ask again
        System.clearProperty("umeng.update.version");
        // The property is gone, yet hasUpdate stays true: the result stored by the first run
        // survives, and a start on the same day does not clear it.
        controller = HomeTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ThemeHelper.hasUpdate(controller.get()));
        controller.pause().stop().destroy();

        // a day later
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // Moves the stored check time back by one day and one millisecond, 86400001 ms, so it is
        // strictly older than a day; a stored 1000 becomes -86399001.
        prefs.edit().putLong("conf_last_update_time", prefs.getLong("conf_last_update_time", 0) - 86400001L).commit();
        controller = HomeTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After the day has passed the check runs again, finds no property set, and the badge is
        // gone.
        assertEquals(View.GONE, badge(pressMenu(controller.get()), 5));
    }

    /** Runs the main looper while background work (image loading, the apply task) finishes. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each with 20ms of real sleep for background threads and 50ms of
        // looper time for the results they post. That is up to about 20 seconds of real time
        // before the final assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void wallpaperChosenFromTheMenuIsSetAndTheHomeScreenRedraws() throws Exception {
        HomeTest.installPhoneApps();
        ActivityController<Home> controller = HomeTest.start();
        Home home = controller.get();
        // Cell 0 of the menu starts the wallpaper chooser; its intent is replayed below to build
        // that screen.
        clickItem((GridView) pressMenu(home).findViewById(R.id.gridview), 0);
        Intent toChooser = shadowOf(home).getNextStartedActivity();
        // Home is paused as it would be behind the chooser, so the resume further down is a real
        // return to the front.
        controller.pause();
        // Each screen is built from the intent the previous one started, chaining chooser, local
        // wallpapers and preview as a user would walk through them.
        ChooserForWpActivity chooser = Robolectric.buildActivity(ChooserForWpActivity.class, toChooser).setup().get();
        chooser.findViewById(R.id.local_btn).performClick();
        LocalWallpaperActivity local = Robolectric.buildActivity(LocalWallpaperActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Picks the second local wallpaper, which opens the preview dialog.
        clickItem((GridView) local.findViewById(R.id.wallpapers_grid), 1);
        final WallpaperChooserDialog preview = (WallpaperChooserDialog) ShadowDialog.getLatestDialog();
        final ImageView image = preview.findViewById(R.id.wp_preview);
        // Waits until the background load has put a bitmap into the preview and the view has a
        // laid-out width, and only then presses set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && image.getWidth() > 0);
        preview.findViewById(R.id.set).performClick();
        // Set opens a second dialog, and its set_hs button is the one pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_hs).performClick();
        // The preview closes once the apply work has finished, so its closing signals that the
        // wallpaper was written.
        waitFor(() -> !preview.isShowing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // the system tells of the new wallpaper; Home redraws its pages when it is back in front
        home.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        HomeTest.frames(5);
        // While Home is paused the broadcast only marks a reload as pending; the resume carries it
        // out and clears the flag.
        assertTrue(home.reloadRequested);
        controller.resume();
        HomeTest.frames(5);
        assertFalse(home.reloadRequested);
    }

    /**
     * Builds and sets up a new preference activity on each call, without going through Home.
     */
    private static ActivityPreference openPreferences() {
        return Robolectric.buildActivity(ActivityPreference.class).setup().get();
    }

    /**
     * Finds the row whose preference key matches and clicks it with the adapter's own item id. If
     * no row has the key it throws an AssertionError, so a renamed key fails the test instead of
     * clicking nothing.
     */
    private static void clickPref(ActivityPreference a, String key) {
        ListView list = a.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                HomeTest.frames(5);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void preferenceRowsStartTheirScreensAndExitLeavesTheLauncher() throws Exception {
        HomeTest.installPhoneApps();
        Home home = HomeTest.start().get();
        ActivityPreference a = openPreferences();
        // Creating the preference screen sets a flag on the Home already running, so the two
        // activities share this state.
        assertTrue(home.preferencesOpen);
        clickPref(a, "changeIcon");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityAppManagement.class.getName(), started.getComponent().getClassName());
        // Both icon rows open the same management screen and differ only in the mode extra: 0 here
        // and 1 for restoring hidden apps. A -1 would mean the extra is missing.
        assertEquals(0, started.getIntExtra("mode", -1));
        clickPref(a, "restoreHiddenApps");
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("mode", -1));
        clickPref(a, "manageFolder");
        assertEquals(ActivityFolderManagement.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        clickPref(a, "addShortcut");
        // The shortcut row waits for a result, so its intent is in the for-result queue and not
        // the plain one.
        assertEquals(ActivityShortcutManagement.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Exit finishes both the preference screen and the Home behind it.
        clickPref(a, "exitLauncher");
        assertTrue(a.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void reportMissingIconsMailsTheListOfIcons() throws Exception {
        HomeTest.installPhoneApps();
        Home home = HomeTest.start().get();
        ActivityPreference a = openPreferences();
        clickPref(a, "reportMissingIcons");
        // The mail is started only after background work has written the icon list; peek waits for
        // it without taking it off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started intent carries the send intent inside its EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attached stream must name a file that is not empty.
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void hideShadowTakesTheShadowsOffThePages() throws Exception {
        HomeTest.installPhoneApps();
        HomeTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = HomeTest.start().get();
        ActivityPreference a = openPreferences();
        clickPref(a, "hideShadow");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("hideShadow", false));
        // Pages count from 1, and while the preference is on every page has shadow type 0.
        for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
            assertEquals(0, home.getPageView(i).shadowType);
        }
        // A second click turns the preference off, and page 2 goes back to shadow type 1.
        clickPref(a, "hideShadow");
        assertEquals(1, home.getPageView(2).shadowType);
    }

    @Test
    public void rearrangeByNameSortsThePages() throws Exception {
        HomeTest.installPhoneApps();
        HomeTest.install("com.rovio.angrybirds", "com.rovio.angrybirds.Main", "Angry Birds");
        HomeTest.install("com.example.zebra", "com.example.zebra.Main", "Zebra");
        HomeTest.install("com.example.apple", "com.example.apple.Main", "Apple");
        Home home = HomeTest.start().get();
        ActivityPreference a = openPreferences();
        // The rearrange row asks for confirmation first; the positive button below starts the
        // sort.
        clickPref(a, "rearrangeIconsByName");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeTest.frames(20);
        // The dock is untouched, and all other icons end up on page 1 in name order. The folder is
        // sorted by its own name, so it falls between Clock and Memory clean, and page 2 is gone.
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Apple, Camera, Clock, Game[Angry Birds], Memory clean, My settings, Recommend, Theme, Zebra]"),
                HomeTest.arrangement(home));
        assertEquals(home.getString(R.string.sort_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperFromThePreferencesIsCroppedAndSet() throws Exception {
        HomeTest.installPhoneApps();
        Home home = HomeTest.start().get();
        ActivityPreference a = openPreferences();
        clickPref(a, "changeWallpaper");
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the second mode in the list, index 1, before confirming.
        modes.getListView().performItemClick(null, 1, 1);
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeTest.frames(5);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("true", pick.getStringExtra("crop"));
        // the picker writes the cropped image where it was asked to
        File out = new File(((Uri) pick.getParcelableExtra("output")).getPath());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Delivers RESULT_OK for the pending pick. The launcher then reads the written file, sets
        // it as the system wallpaper and deletes it, as the two assertions below check.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(out.exists());
    }

    @Test
    public void screenOffCancelsThePageTurnAndScreenOnClearsTheFlag() throws Exception {
        HomeTest.installPhoneApps();
        HomeTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        Home home = HomeTest.start().get();
        final boolean[] turned = { false };
        // Starts an animated turn to the next page; its callback sets the flag only if the turn
        // completes.
        Home.scrollToNextPage(home, () -> turned[0] = true);
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs queued main-looper tasks one at a time, at most five, so the screen-off handling
        // has run before any frames are advanced.
        for (int i = 0; i < 5 && !home.screenOff; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(home.screenOff);
        HomeTest.frames(60);
        // Even after 60 frames the callback never ran, and the scroll rests on a page boundary, a
        // whole multiple of pageWidth.
        assertFalse(turned[0]);
        assertEquals(0, home.workspaceScrollView.getScrollX() % home.pageWidth);
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        HomeTest.frames(5);
        assertFalse(home.screenOff);
    }

    @Test
    public void rotationLaysThePagesOutAgainOnTheSamePage() throws Exception {
        HomeTest.installPhoneApps();
        HomeTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        ActivityController<Home> controller = HomeTest.start();
        Home home = controller.get();
        // Page 2 is shown so the test can check that it is still the current page after rotation.
        home.showScreen(2);
        int portraitWidth = home.pageWidth;
        // Adds the landscape qualifier so the new configuration is wider, as the pageWidth
        // assertion below checks.
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric's configurationChange keeps the instance when the activity handles the
        // change itself, which the identity check below confirms.
        controller.configurationChange();
        home.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        HomeTest.frames(30);
        assertTrue(controller.get() == home);
        assertTrue(home.pageWidth > portraitWidth);
        assertEquals(home.rootFrame.getWidth(), home.pageWidth);
        assertEquals(home.pageWidth, home.getPageView(2).getLayoutParams().width);
        assertEquals(2, home.currentPageIndex());
        // The scroll offset follows the new width: page 2 starts at 2 * pageWidth, for example
        // 2560 for 1280px pages.
        assertEquals(2 * home.pageWidth, home.workspaceScrollView.getScrollX());
    }
}
