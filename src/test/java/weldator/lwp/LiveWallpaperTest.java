/*
 * Runs each live wallpaper service through the engine calls the system makes and checks what its
 * renderer did by reading text captured from System.out. capture swaps System.out for a buffer
 * before each test; hideAndRestore hides the engine, destroys its surface, and puts the real
 * stream back. Helper methods open preference dialogs, move a seek bar or pick a list entry, and
 * confirm. The tests then wait for the expected calls to appear in the captured text.
 */
package weldator.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;

import weldator.lwp.flurry.FlurryWallpaperService;
import weldator.lwp.hyperspace.HyperspaceSetting;
import weldator.lwp.hyperspace.HyperspaceWallpaperService;
import weldator.lwp.skyrocket.SkyrocketWallpaperService;
import weldator.lwp.solarwind.SolarWindSetting;
import weldator.lwp.solarwind.SolarWindWallpaperService;

/** The native stand-ins (stubs/native) print each call on System.out; the tests read it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * Shared between the test thread and the renderer threads that print. The PrintStream over it
     * autoflushes on each println, so each printed line appears in it at once.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    /**
     * The engine made by show(); hideAndRestore hides it and destroys its surface.
     */
    private WallpaperService.Engine engine;

    @Before
    public void capture() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void hideAndRestore() {
        if (engine != null) {
            // Undoes show() in reverse: the engine is hidden before its surface is destroyed.
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        }
        System.setOut(stdout);
    }

    /** What the system does with a chosen wallpaper: engine created, surface, size, visible. */
    private void show(Class<? extends WallpaperService> serviceClass) {
        engine = Robolectric.setupService(serviceClass).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // The 480x800 size set here is what the renderers echo back, as in "flurry glonchange 480
        // 800".
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
    }

    /**
     * Each line gets up to 1000 polls of 10 ms, about 10 s. The newline in the match means
     * "setStarsCount 50" would not match "setStarsCount 500". Lines are checked only for presence,
     * so their order in the output is not tested.
     */
    private void awaitPrinted(String... lines) throws InterruptedException {
        for (String line : lines) {
            for (int i = 0; i < 1000 && !printed.toString().contains(line + "\n"); i++) {
                Thread.sleep(10);
            }
            assertTrue(line, printed.toString().contains(line + "\n"));
        }
    }

    private static void dragSeekBarAndConfirm(PreferenceActivity settings, String key, int progress) {
        DialogPreference preference = (DialogPreference) settings.findPreference(key);
        preference.performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        // The seek bar is found by searching the dialog's view tree, not by id.
        findSeekBar(dialog.getWindow().getDecorView()).setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted on the main looper by the confirmation run before the caller
        // checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first SeekBar found, or null when the tree has none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pickStyle(PreferenceActivity settings, int index) {
        DialogPreference style = (DialogPreference) settings.findPreference("style");
        style.performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) style.getDialog();
        // The list item is clicked by position, so index 3 picks the fourth style entry.
        dialog.getListView().performItemClick(null, index, index);
        // ListPreference posts its dismiss to the dialog window's view, which Robolectric never runs
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firefliesFromTheLauncherListIsADeclaredWallpaperThatDrawsOnlyWhileVisible() throws Exception {
        SettingsActivity4Launcher launcherSettings = Robolectric.setupActivity(SettingsActivity4Launcher.class);
        launcherSettings.findViewById(R.id.item_live_wallpaper).performClick();
        // The chooser is the latest dialog shown after the live-wallpaper item is clicked; its
        // first entry is tapped.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.desk_setting_dialog_classify_choice_dialog_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ComponentName chosen = shadowOf(launcherSettings).getNextStartedActivityForResult().intent
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The chosen component must be a declared service guarded by BIND_WALLPAPER, the
        // permission the system needs to bind a wallpaper.
        assertEquals(Manifest.permission.BIND_WALLPAPER,
                launcherSettings.getPackageManager().getServiceInfo(chosen, 0).permission);

        show(Class.forName(chosen.getClassName()).asSubclass(WallpaperService.class));
        awaitPrinted("fireflies glinit", "fireflies glonchange 480 800", "fireflies gldraw");
        // After hiding, 100 ms lets a frame already in progress finish printing. The buffer is
        // then cleared, and during the next 300 ms no new frame may be drawn.
        engine.onVisibilityChanged(false);
        Thread.sleep(100);
        printed.reset();
        Thread.sleep(300);
        assertFalse(printed.toString().contains("fireflies gldraw"));
    }

    @Test
    public void flurryDrawsThroughItsRenderer() throws Exception {
        show(FlurryWallpaperService.class);
        awaitPrinted("flurry glinit", "flurry glonchange 480 800", "flurry gldraw");
    }

    @Test
    public void skyrocketAppliesItsSettingsAndDraws() throws Exception {
        show(SkyrocketWallpaperService.class);
        // The settings calls are expected alongside the surface and draw calls.
        awaitPrinted("Skyrocket setCloudsOn 1", "Skyrocket setStarOn 1", "Skyrocket setStarDensity 25",
                "Skyrocket setParticleDensity 15", "Skyrocket onSurfaceCreated", "Skyrocket onSurfaceChanged 480 800",
                "Skyrocket onDrawFrame");
    }

    @Test
    public void hyperspaceSettingsReachTheRendererWhenVisibleAgain() throws Exception {
        show(HyperspaceWallpaperService.class);
        awaitPrinted("Hyperspace onCreate", "Hyperspace setStarsCount 500", "Hyperspace setTunnels 1",
                "Hyperspace surfaceChanged 480 800", "Hyperspace drawFrame");

        HyperspaceSetting settings = Robolectric.setupActivity(HyperspaceSetting.class);
        // stars_count runs from min 100 to max 1000, so progress 700 is 800 stars
        dragSeekBarAndConfirm(settings, "stars_count", 700);
        // Opened again, the dialog shows the stored 800, and a cancel keeps it.
        DialogPreference stars = (DialogPreference) settings.findPreference("stars_count");
        stars.performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) stars.getDialog();
        // Progress 700 on the 100 to 1000 range is the stored 800 stars.
        assertEquals(700, findSeekBar(dialog.getWindow().getDecorView()).getProgress());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clicking the tunnel preference changes it, so the next apply sends setTunnels 0 instead
        // of 1.
        settings.findPreference("tunnel").performClick(settings.getPreferenceScreen());

        // Hiding and then showing the engine again is the step that must deliver the changed
        // settings to the renderer.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        awaitPrinted("Hyperspace setStarsCount 800", "Hyperspace setSpeed 5", "Hyperspace setTunnels 0");
    }

    @Test
    public void solarWindStylePickedInSettingsReachesSetStyle() throws Exception {
        show(SolarWindWallpaperService.class);
        awaitPrinted("SolarWind SetStyle 0", "SolarWind onSurfaceChanged 480 800", "SolarWind onDrawFrame");

        SolarWindSetting settings = Robolectric.setupActivity(SolarWindSetting.class);
        pickStyle(settings, 3);
        awaitPrinted("SolarWind SetStyle 3");
        // With style 3 picked, the num preference is disabled.
        assertFalse(settings.findPreference("num").isEnabled());
    }

    @Test
    public void solarWindStylePickedBeforeTheWallpaperRunsIsTheStyleItStartsWith() throws Exception {
        // The static engine field is cleared so that no engine from an earlier test is there when
        // the style is picked.
        SolarWindWallpaperService.engine = null;
        SolarWindSetting settings = Robolectric.setupActivity(SolarWindSetting.class);
        pickStyle(settings, 3);
        show(SolarWindWallpaperService.class);
        awaitPrinted("SolarWind SetStyle 3", "SolarWind onSurfaceChanged 480 800");
    }

    @Test
    public void solarWindCustomizedStyleSendsTheCustomValuesAndEnablesThem() throws Exception {
        show(SolarWindWallpaperService.class);
        SolarWindSetting settings = Robolectric.setupActivity(SolarWindSetting.class);
        pickStyle(settings, 6);
        // Style 6 sends each custom parameter as an index and a value, and enables the num
        // preference.
        awaitPrinted("SolarWind Setparameter 6 1500", "SolarWind Setparameter 1 10", "SolarWind Setparameter 4 40");
        assertTrue(settings.findPreference("num").isEnabled());

        dragSeekBarAndConfirm(settings, "speed", 60);
        // A speed of 60 goes out as parameter 1 with value 60.
        awaitPrinted("SolarWind Setparameter 1 60");
    }
}
