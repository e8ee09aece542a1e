/*
 * Exercises the download shortcuts the recommend side places on the home screen, against a local
 * RecommendServer that serves one 300000-byte file from a temporary folder. A test offers an app
 * through ShortcutInstaller and taps the shortcut. It then follows the download through
 * DownloadState, the shortcut's stored intent and the broadcasts the launcher sends, which sent()
 * filters by the package extra. Download threads post to the main looper, so the waits alternate
 * real sleeps with HomeTest.frames, and the server is stopped only once those threads are gone.
 */
package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import com.weldator.recommend.RecommendAppInfo;
import com.weldator.recommend.RecommendContract;
import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.ShortcutInstaller;
import com.weldator.recommend.activity.RecommendActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.recommend.RecommendServer;

/** Download shortcuts of recommended apps on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRecommendTest {
    static final String PACKAGE = "com.example.starrunner";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    RecommendServer server;
    /**
     * Content of the served file, filled in setUp and compared byte for byte with the downloaded
     * file.
     */
    final byte[] apk = new byte[300000];

    @Before
    public void setUp() throws Exception {
        File served = folder.newFolder("served");
        new File(served, "apk").mkdirs();
        // Each byte is the low 8 bits of its index, so the pattern repeats every 256 bytes, and a
        // shifted or cut-short download does not compare equal.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        Files.write(new File(served, "apk/starrunner.apk").toPath(), apk);
        server = new RecommendServer(served, 0);
    }

    @After
    public void tearDown() throws Exception {
        // give the downloads a test started (a paused one waits) time to end while Android is still up
        for (int i = 0; i < 300 && Thread.getAllStackTraces().values().stream().map(java.util.Arrays::toString)
                .anyMatch(t -> t.contains("DownloadTask.run") || t.contains("DownloadHandler.handleMessage")); i++) {
            Thread.sleep(10);
            frames(5);
        }
        // The server stops only after that wait, so downloads still running do not meet a closed
        // server.
        server.stop();
    }

    /** The recommend side offers an app: its download shortcut joins the home screen. */
    ShortcutItem offer(Home home) {
        RecommendAppInfo info = new RecommendAppInfo();
        info.appName = "Star Runner";
        info.packageName = PACKAGE;
        // Points at the file written in setUp.
        info.downloadUrl = server.getUrl() + "apk/starrunner.apk";
        info.icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        ShortcutInstaller.install(home, info, "");
        frames(10);
        // The shortcut is looked up only after frames(10) has let the install place it.
        return shortcut(home);
    }

    static ShortcutItem shortcut(Home home) {
        // Returns the first shortcut that is not the memory cleaner, or null when there is none,
        // which the restart check relies on.
        for (Object o : home.collectAllItems(true, true)) {
            if (o instanceof ShortcutItem && !ShortcutItem.TYPE_CLEAN_MEMORY.equals(((ShortcutItem) o).getType())) return (ShortcutItem) o;
        }
        return null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10ms sleep plus 5 frames; the closing assertion fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            frames(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static void send(Intent intent) {
        // Each simulated message from the recommend side carries the package extra, so the
        // launcher can match it to the offered shortcut.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra("packagename", PACKAGE));
        frames(5);
    }

    static List<String> sent() {
        List<String> actions = new ArrayList<>();
        try {
            // Keeps, in send order, the actions of the broadcasts that carry this test's package.
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (PACKAGE.equals(i.getStringExtra("packagename"))) actions.add(i.getAction());
            }
        } catch (java.util.ConcurrentModificationException e) {
            return sent(); // the download thread broadcast meanwhile
        }
        return actions;
    }

    /** The launcher lists its own recommend screen among the apps: a tap on its icon opens it. */
    @Test
    public void recommendIconOpensTheRecommendScreen() throws Exception {
        installPhoneApps();
        Home home = start().get();
        assertEquals("page 2 [Recommend]", arrangement(home).get(2));
        // Empties the started-activity queue so the next read returns the intent of this tap.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        HomePackageTest.tap(home, home.findItemByKey(home.getPackageName(), RecommendActivity.class.getName()));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Resolved through the package manager, so the check holds whatever form the launch intent
        // takes.
        assertEquals(RecommendActivity.class.getName(), home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void tapDownloadsTheAppWithProgressAndTheFinishedFileOpensTheInstaller() throws Exception {
        installPhoneApps();
        Home home = start().get();
        ShortcutItem shortcut = offer(home);
        // The offered shortcut takes the first free cell, the sixth on page 1.
        assertEquals(Arrays.asList("dock [Phone, Messages, Browser, Calendar]", "page 1 [Camera, Clock, Theme, My settings, Memory clean, Star Runner]", "page 2 [Recommend]"), arrangement(home));
        assertEquals(ShortcutItem.TYPE_RECOMMEND, shortcut.getType());

        HomePackageTest.tap(home, shortcut);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the download thread marks the shortcut Downloaded; progress must then be
        // 100, and the stored intent's recommendstate 2.
        waitFor(() -> shortcut.state == DownloadState.Downloaded);
        assertEquals(100, shortcut.getProgress());
        assertEquals(2, home.shortcutDb.getShortcut(shortcut.itemId, home.config).intent.getIntExtra("recommendstate", 0));

        while (shadowOf(home).getNextStartedActivity() != null) { }
        HomePackageTest.tap(home, shortcut);
        // A tap on a finished download starts a VIEW intent with the package archive type,
        // pointing at the downloaded file.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void tapWhileDownloadingPausesAndTapWhilePausedResumes() throws Exception {
        installPhoneApps();
        Home home = start().get();
        ShortcutItem shortcut = offer(home);
        // The shortcut's URL is pointed away from the test server, so the state changes below come
        // only from the broadcasts the test sends.
        shortcut.intent.putExtra("recommendDownloadURL", "http://127.0.0.1:1/none.apk");
        // the recommend side's answer to the shortcut's status query comes first
        waitFor(() -> sent().contains("com.weldator.ioslauncher.STATUS_QUERY_RETURN"));
        // A progress broadcast of 40 on its own moves the shortcut to Downloading with progress
        // 40.
        send(new Intent("com.weldator.iosapp.recommend_download_progress").putExtra("percentage", 40));
        assertEquals(DownloadState.Downloading, shortcut.state);
        assertEquals(40, shortcut.getProgress());

        // Only broadcasts sent after this point are searched, so an earlier pause request cannot
        // satisfy the check.
        int before = sent().size();
        HomePackageTest.tap(home, shortcut);
        assertTrue(sent().subList(before, sent().size()).contains("com.weldator.ioslauncher.ACTION_STATUS_PAUSED"));
        // the recommend side answers STATUS_PAUSED_RETURN
        waitFor(() -> shortcut.state == DownloadState.Pausing);
        // Pausing keeps the last progress.
        assertEquals(40, shortcut.getProgress());

        before = sent().size();
        HomePackageTest.tap(home, shortcut);
        assertTrue(sent().subList(before, sent().size()).contains("com.weldator.ioslauncher.ACTION_STATUS_GOING"));
    }

    @Test
    public void installingTheDownloadedAppPutsItsIconInPlaceOfTheShortcut() throws Exception {
        installPhoneApps();
        Home home = start().get();
        ShortcutItem shortcut = offer(home);
        // The package is installed under the shortcut's package name, as if the downloaded archive
        // had been installed.
        install(PACKAGE, PACKAGE + ".Main", "Star Runner App");
        HomePackageTest.broadcast(Intent.ACTION_PACKAGE_ADDED, PACKAGE);
        // The app's own icon takes the shortcut's cell, sixth on page 1, and the stored shortcut's
        // recommendstate becomes 3.
        assertEquals("page 1 [Camera, Clock, Theme, My settings, Memory clean, Star Runner App]", arrangement(home).get(1));
        assertEquals(3, home.shortcutDb.getShortcut(shortcut.itemId, home.config).intent.getIntExtra("recommendstate", 0));
    }

    @Test
    public void removedShortcutIsReportedAndStaysAwayAfterRestart() throws Exception {
        installPhoneApps();
        ActivityController<Home> first = start();
        Home home = first.get();
        ShortcutItem shortcut = offer(home);
        // The removal dialog is opened directly through the folder controller, and its positive
        // button confirms the delete.
        home.folderController.showRecommendDialog(shortcut);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(10);
        assertEquals("page 1 [Camera, Clock, Theme, My settings, Memory clean]", arrangement(home).get(1));
        assertTrue(sent().contains("com.weldator.ioslauncher.ACTION_STATUS_DELETE"));
        // The deletion is recorded by package name in the recommend provider's deleted table,
        // where exactly one row must exist.
        Cursor deleted = home.getContentResolver().query(RecommendContract.deletedUri, null, "packagename=?", new String[] {PACKAGE}, null);
        assertEquals(1, deleted.getCount());
        deleted.close();

        first.pause().stop().destroy();
        // A fresh start must not bring the shortcut back.
        assertNull(shortcut(start().get()));
    }
}
