/*
 * Runs the recommend download flow against a local HTTP server inside the test JVM and watches its
 * effects through the download content provider, recorded broadcasts, notifications and started
 * activities. setUp clears three singletons by reflection so each test builds them anew. It fills
 * a 200000-byte payload and serves it with open-ended Range support, and a latch can hold a full
 * download at the halfway point. Tests cover a completed download that opens the installer, pause
 * and resume from the saved offset, ordering of progress and the pause reply, a refused
 * connection, and cleanup after install or shortcut removal.
 */
package com.weldator.recommend.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.db.DownloadContract;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final String PACKAGE = "com.test.game";
    Application app;
    HttpServer server;
    /**
     * Filled with (byte) i, which repeats every 256 bytes, so data written at a wrong offset shows
     * up as a byte mismatch.
     */
    final byte[] apk = new byte[200000];
    final List<String> ranges = new ArrayList<>();
    CountDownLatch gate;   // when set, the first half of a full download is sent, then the rest after it opens

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each named class has a static field named instance that is set to null, so no manager,
        // cache or controller state carries over from an earlier test.
        for (String[] s : new String[][] {{"DownloadManager", "instance"}, {"db.DownloadCache", "instance"}, {"service.DownloadController", "instance"}}) {
            Field f = Class.forName("com.weldator.recommend.download." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // Port 0 lets the system pick a free loopback port; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/apk/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // All non-digits are removed, so "bytes=100000-" gives 100000 and a request without
            // Range gives 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            synchronized (ranges) { ranges.add(range); }
            // A full request gets 200, a partial one 206, and the length is the rest of the
            // payload, for example 100000 bytes from offset 100000.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The first 100000 bytes are flushed so the client reaches 50 %, then the server
                // waits up to 20 s for the gate before sending the rest.
                if (from == 0 && gate != null) {
                    out.write(apk, 0, apk.length / 2);
                    out.flush();
                    gate.await(20, TimeUnit.SECONDS);
                    out.write(apk, apk.length / 2, apk.length - apk.length / 2);
                } else {
                    out.write(apk, from, apk.length - from);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    App game(String url) {
        // The last argument "2" is what the first test later reads back as dl_version_code.
        return new App("Game", "", url, PACKAGE, "2");
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/game.apk";
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms real sleep. Each round idles the main looper so the
        // broadcasts and notifications posted by the download threads run, and the final assert
        // fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    int column(String name) {
        // Reads one column of the row for PACKAGE, or -1 when no row exists. The tests read -1 as
        // the download record being gone, 2 as paused, 3 as failed and 4 as complete.
        Cursor c = app.getContentResolver().query(DownloadContract.contentUri, new String[] {name}, "dl_package_name=?", new String[] {PACKAGE}, null);
        int value = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return value;
    }

    List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Keeps every broadcast sent so far with the given action, in the order it was sent.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (action.equals(i.getAction())) found.add(i);
        return found;
    }

    List<String> notificationTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications())
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return titles;
    }

    /** J6: the launcher's tap starts the download; at 100 % the file is handed to the installer. */
    @Test
    public void downloadCompletesAndOpensInstaller() throws Exception {
        RecommendManager.startDownload(app, game(url()));
        // The first "going" broadcast must carry an icon extra.
        assertNotNull(broadcasts("com.weldator.ioslauncher.ACTION_STATUS_GOING").get(0).getParcelableExtra("android.intent.extra.shortcut.ICON"));
        waitFor(() -> column("dl_status") == 4);
        File file = new File(RecommendManager.getLocalIconPath(app, PACKAGE));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        List<Intent> progress = broadcasts("com.weldator.iosapp.recommend_download_progress");
        // The last progress broadcast reports 100.
        assertEquals(100, progress.get(progress.size() - 1).getIntExtra("percentage", 0));
        assertEquals(100, column("dl_percentage"));
        assertEquals(2, column("dl_version_code"));
        // The installer is started off the test thread, so its start is polled.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        waitFor(() -> notificationTitles().contains("Download completed"));
    }

    @Test
    public void pauseKeepsOffsetAndResumeContinuesFromIt() throws Exception {
        // Set before the start so the first full request stops at half the payload.
        gate = new CountDownLatch(1);
        RecommendManager.startDownload(app, game(url()));
        // 50 % because 100000 of 200000 bytes have arrived.
        waitFor(() -> column("dl_percentage") == 50);   // all of the first half arrived
        waitFor(() -> notificationTitles().contains("Downloading Game"));
        RecommendManager.pauseDownload(app, game(url()));
        waitFor(() -> !broadcasts("com.weldator.ioslauncher.STATUS_PAUSED_RETURN").isEmpty());
        // The gate opens only after the pause reply. The asserted offset stays at half the
        // payload, so bytes sent after the pause are not counted.
        gate.countDown();
        waitFor(() -> column("dl_status") == 2);
        int offset = column("dl_offset");
        assertEquals(apk.length / 2, offset);
        // Earlier replies are counted so the reply to this query is found by its index.
        int replies = broadcasts("com.weldator.ioslauncher.STATUS_QUERY_RETURN").size();
        RecommendManager.queryStatus(app, game(url()));
        waitFor(() -> broadcasts("com.weldator.ioslauncher.STATUS_QUERY_RETURN").size() > replies);
        Intent status = broadcasts("com.weldator.ioslauncher.STATUS_QUERY_RETURN").get(replies);
        assertEquals(1, status.getIntExtra("downloadingstatus", -1));
        assertEquals(50, status.getIntExtra("percentage", -1));

        RecommendManager.startDownload(app, game(url()));
        waitFor(() -> column("dl_status") == 4);
        // The resume must ask for "bytes=100000-" and still produce the full payload on disk.
        assertEquals("bytes=" + offset + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(RecommendManager.getLocalIconPath(app, PACKAGE)).toPath()));
    }

    /** A pause that comes while a progress report is under way: the report goes out before the pause reply. */
    @Test
    public void noProgressFollowsThePauseReply() throws Exception {
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        app.getContentResolver().registerContentObserver(DownloadContract.contentUri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean self) {
                // Blocks the thread that writes the first nonzero percentage, so a progress report
                // is under way when the pause arrives.
                if (held.getCount() > 0 && column("dl_percentage") > 0) {   // the first progress report, on the download's thread
                    held.countDown();
                    try { release.await(20, TimeUnit.SECONDS); } catch (InterruptedException e) { }
                }
            }
        });
        RecommendManager.startDownload(app, game(url()));
        waitFor(() -> held.getCount() == 0);
        RecommendManager.pauseDownload(app, game(url()));
        // Waits at most 25 rounds, about 0.5 s, without asserting, since the pause reply may be
        // held back while the report is blocked.
        for (int i = 0; i < 25 && broadcasts("com.weldator.ioslauncher.STATUS_PAUSED_RETURN").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        release.countDown();
        waitFor(() -> column("dl_status") == 2 && !broadcasts("com.weldator.ioslauncher.STATUS_PAUSED_RETURN").isEmpty());
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        // The last progress broadcast must come before the first pause reply.
        assertTrue(actions.lastIndexOf("com.weldator.iosapp.recommend_download_progress") < actions.indexOf("com.weldator.ioslauncher.STATUS_PAUSED_RETURN"));
    }

    @Test
    public void serverDownGivesFailureNotice() throws Exception {
        // No test server listens on port 1, so the connection fails; the status becomes 3 and the
        // record stays in the cache.
        RecommendManager.startDownload(app, game("http://127.0.0.1:1/apk/game.apk"));
        waitFor(() -> column("dl_status") == 3);
        waitFor(() -> notificationTitles().contains("Download failure"));
        assertNotNull(DownloadCache.getInstance(app).loadByPackage(app, PACKAGE));
    }

    @Test
    public void removedShortcutAndInstalledPackageClearTheDownload() throws Exception {
        RecommendManager.startDownload(app, game(url()));
        waitFor(() -> column("dl_status") == 4);
        File file = new File(RecommendManager.getLocalIconPath(app, PACKAGE));
        // The system-style package-added broadcast for the same package must delete both the row
        // and the downloaded file.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        waitFor(() -> column("dl_status") == -1 && !file.exists());

        RecommendManager.startDownload(app, game(url()));
        waitFor(() -> column("dl_status") == 4);
        // Removing the shortcut must clear a completed download in the same way.
        RecommendManager.notifyDeleted(app, game(url()));
        waitFor(() -> column("dl_status") == -1 && !file.exists());
    }
}
