/*
 * Runs one activity of the app end to end inside a JVM test. start registers fake launcher apps
 * and contacts, points the app at local HTTP servers through system properties, and then builds
 * the launch intent from properties, resolving it against the manifest. It drives the activity
 * through its lifecycle and calls settle after each simulated input, so posted work, the clock and
 * drawing can catch up. It then prints every window's view tree and, when native graphics are
 * available, renders the windows to a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.weldator.iosapp.kulauncher.HomeSearchTest;
import com.weldator.themestore.server.ThemeServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import standin.recommend.RecommendServer;

/**
 * The start command: runs the app under Robolectric as Android would. It plays the device's part
 * (a few installed apps with labels and icons), resolves a manifest activity by its intent
 * (default: the home screen, ACTION_MAIN + CATEGORY_HOME), runs it to resumed, prints the view
 * tree of every window and, in native graphics mode, writes target/start.png.
 * The outside servers are the stand-ins in stubs/, on 127.0.0.1 (the theme list; the recommendation
 * server serves stubs/recommendserver, its list with icons, screenshots and package files).
 * The device also holds two contacts.
 * Properties: start.component=pkg/cls, start.action=ACTION, start.swipe=left|right|up|down,
 * start.type=TEXT (typed into the focused field after the swipe), start.extras=key=value,... (intent extras;
 * true/false and numbers as such).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /** package, launcher activity, label, icon colour, framework icon */
    static final Object[][] APPS = {
        {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone", "#2e7d32", android.R.drawable.ic_menu_call},
        {"com.android.mms", "com.android.mms.ui.ConversationList", "Messages", "#fdd835", android.R.drawable.ic_menu_send},
        {"com.android.browser", "com.android.browser.BrowserActivity", "Browser", "#1e88e5", android.R.drawable.ic_menu_search},
        {"com.android.music", "com.android.music.MusicBrowserActivity", "Music", "#e53935", android.R.drawable.ic_media_play},
        {"com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", "#fb8c00", android.R.drawable.ic_menu_my_calendar},
        {"com.android.camera", "com.android.camera.Camera", "Camera", "#424242", android.R.drawable.ic_menu_camera},
        {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", "#3949ab", android.R.drawable.ic_menu_recent_history},
        {"com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery", "#8e24aa", android.R.drawable.ic_menu_gallery},
        {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts", "#43a047", android.R.drawable.ic_menu_agenda},
        {"com.android.settings", "com.android.settings.Settings", "Settings", "#757575", android.R.drawable.ic_menu_manage},
        {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", "#00897b", android.R.drawable.ic_menu_edit},
        {"com.android.email", "com.android.email.activity.Welcome", "Email", "#6d4c41", android.R.drawable.ic_dialog_email},
        {"com.example.notes", "com.example.notes.NotesActivity", "Notes", "#c0ca33", android.R.drawable.ic_menu_edit},
        {"com.example.puzzle", "com.example.puzzle.PuzzleActivity", "Puzzle", "#d81b60", android.R.drawable.ic_menu_compass},
    };

    /**
     * Order matters: packages, contacts and server properties are set up before the activity is
     * built, so its onCreate already sees them.
     */
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ShadowPackageManager spm = shadowOf(pm);
        // Rows are read by position: a[3] is a colour string for Color.parseColor and a[4] a boxed
        // framework drawable id; a row of another shape throws ClassCastException.
        for (Object[] a : APPS) installApp(spm, (String) a[0], (String) a[1], (String) a[2], Color.parseColor((String) a[3]), (Integer) a[4]);
        // Registers the provider under the authority com.android.contacts, so the app's contact
        // queries reach these rows.
        HomeSearchTest.Rows contacts = Robolectric.buildContentProvider(HomeSearchTest.Rows.class).create("com.android.contacts").get();
        contacts.tables.put("/contacts", new Object[][] {{"_id", "display_name", "photo_id"}, {7L, "Callie Notes", 0L}, {8L, "Musa Brown", 0L}});
        // Starts a local server only when the property is unset, so a -Dthemestore.server value
        // points the app elsewhere; port 0 lets the OS choose a free port, which is read back from
        // the address.
        if (System.getProperty("themestore.server") == null) {
            HttpServer themes = ThemeServer.start(new File("stubs/themeserver"), 0);
            System.setProperty("themestore.server", "http://127.0.0.1:" + themes.getAddress().getPort());
        }
        if (System.getProperty("recommend.server") == null) {
            // Same rule for the recommendation server, whose URL includes the port it was given.
            System.setProperty("recommend.server", new RecommendServer(new File("stubs/recommendserver"), 0).getUrl());
        }

        Intent intent;
        String component = System.getProperty("start.component");
        String action = System.getProperty("start.action");
        // Precedence is component, then action, then the home intent; an empty property counts as
        // unset.
        if (component != null && !component.isEmpty()) {
            // Takes "pkg/cls" or the "pkg/.Cls" shorthand.
            intent = new Intent().setComponent(ComponentName.unflattenFromString(component));
        } else if (action != null && !action.isEmpty()) {
            // Limits resolution to the app's own activities.
            intent = new Intent(action).setPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        }
        // MATCH_DEFAULT_ONLY only finds activities whose filter also has CATEGORY_DEFAULT.
        ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An explicit component that does not resolve skips both branches and keeps its class name
        // for Class.forName below.
        if (ri == null && intent.getComponent() == null) {
            // Until the home screen is declared: any activity the manifest declares.
            ActivityInfo[] acts = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (acts == null || acts.length == 0) throw new AssertionError("no activity resolves " + intent);
            System.out.println("No activity resolves " + intent + "; starting " + acts[0].name);
            intent = new Intent().setClassName(app.getPackageName(), acts[0].name);
        } else if (ri != null) {
            // Makes the intent explicit, so getComponent below is non-null.
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // Loads the class from the test classpath; a class that is not an Activity fails with
        // ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        String extras = System.getProperty("start.extras");
        // Pairs are split on commas, so values cannot contain commas, and on the first '=', so
        // values may contain '='. "tab=2,q=a=b,debug=true" gives Integer 2, String "a=b" and
        // Boolean true; a pair without '=' throws StringIndexOutOfBoundsException.
        for (String kv : extras == null || extras.isEmpty() ? new String[0] : extras.split(",")) {
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            // "-12" becomes an Integer, "3.5" stays a String, and digits beyond the int range
            // throw NumberFormatException.
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else intent.putExtra(k, v);
        }
        // As Android does: an activity that finishes in onCreate is not started or resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        Activity activity = controller.get();
        if (activity.isFinishing()) {
            // Reports the activity it launched instead, for example when a launcher activity
            // redirects.
            System.out.println(cls.getName() + " finished in onCreate; next started: " + shadowOf(app).getNextStartedActivity());
            return;
        }
        // The same lifecycle order Android uses; visible attaches the window, so views get
        // measured and laid out.
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        // The first settle lets layout, loaders and startup animations finish, which also gives
        // the decor view the size the swipe needs.
        settle(activity);
        String swipe = System.getProperty("start.swipe");
        if (swipe != null && !swipe.isEmpty()) {
            swipe(activity.getWindow().getDecorView(), swipe);
            settle(activity);
        }
        String type = System.getProperty("start.type");
        if (type != null) {
            // Falls back to the first shown EditText in the tree when focus is elsewhere; nothing
            // is typed if none exists. An empty property still sets the text to "".
            View field = activity.getCurrentFocus() instanceof EditText ? activity.getCurrentFocus() : firstEditText(activity.getWindow().getDecorView());
            if (field != null) ((EditText) field).setText(type);
            settle(activity);
        }

        // Includes dialogs and popups as well as the activity window.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        System.out.println("Started " + intent.getComponent().flattenToShortString());
        for (View w : windows) {
            if (w.getVisibility() == View.VISIBLE) print(w, 0);
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View root = activity.getWindow().getDecorView();
            // Math.max avoids createBitmap's exception on a zero width or height when the decor
            // view was never laid out.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // All visible windows are drawn at the canvas origin in list order, so later windows
            // paint over earlier ones and anything beyond the decor size is cropped.
            for (View w : windows) {
                if (w.getVisibility() == View.VISIBLE) w.draw(canvas);
            }
            // FileOutputStream needs the target directory to exist already.
            File out = new File("target/start.png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Wrote " + out.getAbsolutePath());
        } else {
            System.out.println("No PNG: run with -Drobolectric.graphicsMode=NATIVE (x86_64) to draw the window.");
        }
    }

    /**
     * Registers a package, its launcher activity, a MAIN/LAUNCHER filter so that launcher queries
     * find it, and one coloured oval icon for the app, unbadged and activity icon lookups.
     */
    private static void installApp(ShadowPackageManager spm, String pkg, String cls, String label, int color, int iconRes) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        spm.installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = cls;
        ai.nonLocalizedLabel = label;
        ai.icon = iconRes;
        ai.applicationInfo = pi.applicationInfo;
        spm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(pkg, ai.name);
        spm.addIntentFilterForActivity(cn, filter);
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        icon.getPaint().setColor(color);
        // 96 px at xhdpi (density 2) is a 48 dp icon.
        icon.setIntrinsicWidth(96);
        icon.setIntrinsicHeight(96);
        spm.setUnbadgedApplicationIcon(pkg, icon);
        spm.setApplicationIcon(pkg, icon);
        spm.addActivityIcon(cn, icon);
    }

    /**
     * Robolectric holds the clock while it runs posted tasks and never draws by itself: run the
     * tasks one 16 ms frame at a time, give the app's background threads a moment, and draw, so
     * loaders, scrollers and animations advance.
     */
    private static void settle(Activity activity) throws InterruptedException {
        // One scratch bitmap serves every draw; its pixels are never read, drawing only runs each
        // view's draw code.
        Bitmap scratch = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 200 rounds advance the simulated clock by 3.2 s (200 × 16 ms) and take at least 1 s of
        // real time (200 × 5 ms) for background threads.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(5);
            // At most 50 tasks per round, so a task that keeps reposting itself cannot stall the
            // loop.
            for (int t = 0; t < 50 && !looper.isIdle(); t++) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Every window is drawn, not only the activity's, so dialogs animate too.
            for (View w : WindowManagerGlobal.getInstance().getWindowViews()) w.draw(new Canvas(scratch));
        }
    }

    /**
     * Swipes from the centre across 60% of the width, or across 30% of the height for up and down,
     * in ten moves. For a 720 x 1280 root, left goes from (360, 640) to (72, 640) and up from y
     * 853.3 to y 469.3; an unknown direction gives a tap at the centre.
     */
    private static void swipe(View root, String dir) {
        int w = root.getWidth(), h = root.getHeight();
        float x0 = w / 2f, y0 = h / 2f, dx = 0, dy = 0;
        if (dir.equals("left")) dx = -w * 0.6f;
        if (dir.equals("right")) dx = w * 0.6f;
        if (dir.equals("up")) { y0 = h * 2 / 3f; dy = -h * 0.3f; }
        if (dir.equals("down")) { y0 = h / 3f; dy = h * 0.3f; }
        // The down time stays fixed for the whole gesture; moves come 10 ms apart on the simulated
        // clock, 100 ms in all, so velocity tracking sees a fast fling.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
    }

    /**
     * Depth-first in child order; isShown also requires every ancestor to be visible.
     */
    private static View firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Prints one line per view, indented two spaces per level, for example "
     * android.widget.TextView id/title "Home" [0,48 720x96]".
     */
    private static void print(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, such as generated
                // ones, and then the raw number is printed.
                sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" id=").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        // Left and top are relative to the parent, not to the window.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
