/*
 * Robolectric tests for the launcher's settings screens. Each row of SettingsActivity4Launcher is
 * clicked, and the activity, service, dialog or preference it leads to is checked. The effects
 * screen, the about screen, the wallpaper chooser and the built-in wallpaper apply flow are driven
 * the same way. Dialogs are reached through ShadowDialog.getLatestDialog, started intents through
 * the shadow activity's queue, and the main looper is moved by idle, or by waitFor where
 * background work must finish. Preferences, static flags and fake packages from installApp are set
 * before the activity is built, because its creation reads them.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ThemeHelper;
import com.weldator.iosapp.kulauncher.TransitionEffects;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;
import com.weldator.iosapp.kulauncher.dialog.EffectChooserDialog;
import com.weldator.iosapp.kulauncher.dialog.TransitionDialog;
import com.weldator.iosapp.lockscreen.LockScreenActivity;
import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.utils.AppUtils;
import com.weldator.themestore.activity.ThemeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's settings screen, its effects screen and the wallpaper chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.weldator.iosapp.kulauncher.Application.class)
public class LauncherSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The system property and the static lock screen flag outlive a test unless they are
        // cleared here.
        System.clearProperty("umeng.update.version");
        AppUtils.setLockscreenFlag(false);
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock by ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String startedClass(Activity a) {
        // Takes the next started intent off the queue, so call it once per expected start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void clickItem(AbsListView list, int position) {
        // The row view comes fresh from the adapter with no parent and is only passed to
        // performItemClick; the position doubles as the id. Then 200 ms of idle lets the click's
        // posted work and any dialog dismissal run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(200);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        a.findViewById(R.id.item_wallpaper).performClick();
        assertEquals(ChooserForWpActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.item_effect).performClick();
        assertEquals(EffectActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.item_theme).performClick();
        assertEquals(ThemeActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.item_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.item_rate_us).performClick();
        // Rate us opens the market page for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(a).getNextStartedActivity().getData());
        a.findViewById(R.id.item_facebook).performClick();
        assertEquals("http", shadowOf(a).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void lockScreenToggleShowsSavedStateAndStartsOrStopsTheService() {
        // The preference is written before the activity is built so that creation reads it. A
        // saved true checks the toggle, shows the lock screen row and starts the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_kulockscreen_enable", true).commit();
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        ToggleButton toggle = a.findViewById(R.id.toggle_lock_screen);
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_lock_screen).getVisibility());
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Each click flips the preference and starts or stops LockScreenService, and the lock
        // screen row is hidden while the feature is off.
        toggle.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_kulockscreen_enable", true));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, a.findViewById(R.id.item_lock_screen).getVisibility());

        toggle.performClick();
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        a.findViewById(R.id.item_lock_screen).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass(a));
    }

    @Test
    public void defaultLauncherToggleOpensTheHomeChooser() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // Another app is registered and preferred as home, so this launcher is not the default and
        // the toggle starts unchecked.
        installApp("com.example.home", home);
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Main");
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {other}, other);
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        ToggleButton toggle = a.findViewById(R.id.toggle_default_launcher);
        assertFalse(toggle.isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.default_launcher_container).getVisibility());
        // Clicking sends a HOME intent to the system chooser and finishes the settings screen.
        toggle.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void inLauncherMode1ComingBackAfterAnotherHomeWasChosenOpensNoChooser() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        installApp("com.example.home", home);
        ComponentName self = new ComponentName(app, "com.weldator.iosapp.kulauncher.Home");
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Main");
        // Here this launcher is the preferred home, so the toggle starts checked.
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {self, other}, self);
        // launcherType is static and is set before the activity is built.
        com.weldator.iosapp.kulauncher.Application.launcherType = 1;
        ActivityController<SettingsActivity4Launcher> settings = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup();
        ToggleButton toggle = settings.get().findViewById(R.id.toggle_default_launcher);
        assertTrue(toggle.isChecked());

        // Stopping, moving the preferred home to the other app and restarting reruns the resume
        // path. In mode 1 that only unchecks the toggle: no chooser starts and the screen stays
        // open.
        settings.pause().stop();
        app.getPackageManager().clearPackagePreferredActivities(app.getPackageName());
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {self, other}, other);
        settings.restart().resume();
        assertFalse(toggle.isChecked());
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
        assertFalse(settings.get().isFinishing());
    }

    @Test
    public void updateCheckStoresTheFlagTheBadgeShows() {
        // The update check sees version 99 through this system property. The badge stays hidden
        // until a check has stored the flag.
        System.setProperty("umeng.update.version", "99");
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.new_version_available).getVisibility());
        a.findViewById(R.id.item_check_update).performClick();
        idle(100);
        assertTrue(ThemeHelper.hasUpdate(app));
        // A fresh activity is built because the badge reflects the stored flag when the screen is
        // created.
        a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_version_available).getVisibility());

        // With the property cleared the check finds nothing. The flag is cleared, a no-update
        // toast shows, and a new screen hides the badge again.
        System.clearProperty("umeng.update.version");
        a.findViewById(R.id.item_check_update).performClick();
        idle(100);
        assertFalse(ThemeHelper.hasUpdate(app));
        assertEquals(app.getString(R.string.no_update_checked), ShadowToast.getTextOfLatestToast());
        a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.new_version_available).getVisibility());
    }

    @Test
    public void deviceAdminRowRemovesTheAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, LockScreenReceiver.class);
        // LockScreenReceiver is made an active admin so that the device admin row is shown.
        shadowOf(dpm).setActiveAdmin(admin);
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_device_admin).getVisibility());
        a.findViewById(R.id.item_device_admin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button removed the admin, but the row and its description hide only after
        // the status broadcast that the activity listens for.
        idle(10);
        assertFalse(dpm.isAdminActive(admin));
        a.sendBroadcast(new Intent("com.weldator.iosapp.AdminStatusChanger"));
        idle(10);
        assertEquals(View.GONE, a.findViewById(R.id.item_device_admin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.admin_desc_text).getVisibility());
    }

    @Test
    public void liveWallpaperRowPicksAServiceByItsClassName() {
        SettingsActivity4Launcher a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        a.findViewById(R.id.item_live_wallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EffectChooserDialog);
        ListView list = dialog.findViewById(R.id.desk_setting_dialog_classify_choice_dialog_listview);
        assertEquals(app.getResources().getStringArray(R.array.live_wallpaper_builtin_names).length,
                list.getAdapter().getCount());
        // Position 1 maps to a wallpaper service in this app's own package, named by its class.
        clickItem(list, 1);
        // The change screen is started for a result, with the component in WallpaperManager's
        // extra, and the dialog closes after the choice.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(app.getPackageName(), "weldator.lwp.flurry.FlurryWallpaperService"),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version text is the app_version string formatted with the package's versionName.
        assertEquals(app.getString(R.string.app_version, version),
                ((TextView) a.findViewById(R.id.current_version)).getText().toString());
    }

    @Test
    public void chosenTransitionAndEffectsAreWhatTheLauncherReads() {
        EffectActivity a = Robolectric.buildActivity(EffectActivity.class).setup().get();
        TextView pageValue = a.findViewById(R.id.page_anim_value);
        assertEquals(app.getString(R.string.turning_animation_default), pageValue.getText().toString());

        a.findViewById(R.id.page_anim_row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TransitionDialog);
        GridView grid = dialog.findViewById(R.id.desk_transition_dialog_effect_gridview);
        // The last grid cell is the snake transition. Choosing it closes the dialog and updates
        // the row's value text.
        clickItem(grid, grid.getAdapter().getCount() - 1);
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.turning_animation_snake), pageValue.getText().toString());

        // Row 1 of the edit effect list and row 1 of the scene mode list choose Breathe and Snow.
        a.findViewById(R.id.edit_effect_row).performClick();
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(
                R.id.desk_setting_dialog_classify_choice_dialog_listview), 1);
        a.findViewById(R.id.scene_mode_row).performClick();
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(
                R.id.desk_setting_dialog_classify_choice_dialog_listview), 1);

        // loadPreferences rereads the saved choices into TransitionEffects, so the asserts see
        // what the launcher itself reads.
        TransitionEffects.loadPreferences(app);
        assertEquals(TransitionEffects.effectSnake, TransitionEffects.getPageAnim());
        assertEquals(TransitionEffects.effectBreathe, TransitionEffects.getEditStatusEffect());
        assertEquals(TransitionEffects.effectSnow, TransitionEffects.getSceneMode());
    }

    @Test
    public void wallpaperChooserListsPickersAndBuiltInWallpapers() throws Exception {
        // An image picker is listed only when its package also handles SET_WALLPAPER.
        IntentFilter picker = new IntentFilter(Intent.ACTION_GET_CONTENT);
        // The gallery answers both GET_CONTENT for images and SET_WALLPAPER, and walls answers
        // SET_WALLPAPER alone. Each list ends up holding one entry.
        picker.addDataType("image/*");
        installApp("com.example.gallery", picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        installApp("com.example.walls", new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        ChooserForWpActivity a = Robolectric.buildActivity(ChooserForWpActivity.class).setup().get();
        ListView pickers = a.findViewById(R.id.picker_listview);
        assertEquals(1, pickers.getAdapter().getCount());
        assertEquals(1, ((ListView) a.findViewById(R.id.set_wallpaper_listview)).getAdapter().getCount());

        clickItem(pickers, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("com.example.gallery", pick.getComponent().getPackageName());
        // Returning a picked image URI opens the WallpaperChooserDialog preview.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WallpaperChooserDialog);

        a.findViewById(R.id.local_btn).performClick();
        assertEquals(LocalWallpaperActivity.class.getName(), startedClass(a));
        // Started intents are only recorded, so the local wallpaper screen is built directly.
        LocalWallpaperActivity local = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        GridView grid = local.findViewById(R.id.wallpapers_grid);
        // The grid has one cell per entry of the wallpapers_thumbs array.
        assertEquals(app.getResources().obtainTypedArray(R.array.wallpapers_thumbs).length(), grid.getAdapter().getCount());
        clickItem(grid, 2);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof WallpaperChooserDialog && preview.isShowing());
    }

    /** Runs the main looper while background work (image loading, the apply task) finishes. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 200 rounds of a 20 ms real sleep plus 50 ms of looper time, about 4
        // s of real time, after which the condition must hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * position picks the built-in wallpaper, and option is the id of a button in the dialog that
     * Set opens, such as R.id.set_both or R.id.set_hs. The preview image must finish loading
     * before Set is pressed, and the method returns once the preview has closed.
     */
    private WallpaperChooserDialog applyBuiltIn(int position, int option) throws Exception {
        LocalWallpaperActivity local = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        clickItem((GridView) local.findViewById(R.id.wallpapers_grid), position);
        final WallpaperChooserDialog preview = (WallpaperChooserDialog) ShadowDialog.getLatestDialog();
        final ImageView image = preview.findViewById(R.id.wp_preview);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        preview.findViewById(R.id.set).performClick();
        // The latest dialog is now the one Set opened, which holds the option buttons.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        waitFor(() -> !preview.isShowing());
        return preview;
    }

    @Test
    public void builtInWallpaperIsAppliedToBothOrToTheLauncherAlone() throws Exception {
        // The lock screen copy of the wallpaper is saved to this file in app storage.
        File lockFile = new File(app.getFilesDir(), "lockscreen_wp");
        WallpaperManager wm = WallpaperManager.getInstance(app);
        applyBuiltIn(2, R.id.set_both);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Applying to both screens stores position 2 under both keys and writes both the lock
        // screen file and the system wallpaper.
        assertEquals(2, prefs.getInt("_wallpaperbg", -1));
        assertEquals(2, prefs.getInt("conf_launcher_wallpaper", -1));
        assertTrue(lockFile.length() > 0);
        Bitmap both = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(both);
        // The lock screen shows the picture chosen in the launcher's grid.
        AppUtils.setLockscreenFlag(true);
        // The static lock screen flag and the "flag" extra are set before LockScreenActivity
        // starts, and tearDown clears the flag.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app, LockScreenActivity.class).putExtra("flag", true)).setup().get();
        // pager is private, so it is read by reflection. The description of its background bitmap
        // must contain the name of the chosen drawable.
        Field pager = LockScreenActivity.class.getDeclaredField("pager");
        pager.setAccessible(true);
        Bitmap lockShown = ((BitmapDrawable) ((View) pager.get(lock)).getBackground()).getBitmap();
        // The chosen name is the resource entry name of item 2 in wallpapers_thumbs.
        String chosen = app.getResources().getResourceEntryName(
                app.getResources().obtainTypedArray(R.array.wallpapers_thumbs).getResourceId(2, 0));
        assertTrue(shadowOf(lockShown).getDescription(), shadowOf(lockShown).getDescription().contains(chosen));
        long lockSaved = lockFile.lastModified();

        // Applying position 0 to the launcher alone changes only conf_launcher_wallpaper and the
        // system bitmap. _wallpaperbg stays 2 and the lock file's modification time is unchanged.
        applyBuiltIn(0, R.id.set_hs);
        assertEquals(0, prefs.getInt("conf_launcher_wallpaper", -1));
        assertEquals(2, prefs.getInt("_wallpaperbg", -1));
        assertEquals(lockSaved, lockFile.lastModified());
        assertNotSame(both, shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    private void installApp(String pkg, IntentFilter... filters) {
        // Unlike HomeTest.install, no launcher filter is added: the activity pkg.Main gets exactly
        // the filters passed, so each test chooses which intents the app answers.
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.applicationInfo = pi.applicationInfo;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        for (IntentFilter filter : filters) {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);
        }
    }
}
