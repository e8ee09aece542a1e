package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.weldator.recommend.RecommendAppInfo;
import com.weldator.recommend.ShortcutInstaller;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.recommend.RecommendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRecommendTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    RecommendServer server;
    byte[] apk = new byte[300000];

    @Before
    public void setUp() throws Exception {
        File served = folder.newFolder("served");
        new File(served, "apk").mkdirs();
        Files.write(new File(served, "apk/game.apk").toPath(), apk);
        server = new RecommendServer(served, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ShortcutItem offer(Home home, String url) {
        RecommendAppInfo info = new RecommendAppInfo();
        info.appName = "Star Runner";
        info.packageName = "com.example.starrunner";
        info.downloadUrl = url;
        info.icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        info.icon.eraseColor(Color.RED);
        ShortcutInstaller.install(home, info, "");
        frames(10);
        for (Object o : home.collectAllItems(true, true))
            if (o instanceof ShortcutItem) return (ShortcutItem) o;
        return null;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            frames(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tapDownloads() throws Exception {
        installPhoneApps();
        Home home = start().get();
        ShortcutItem s = offer(home, server.getUrl() + "apk/game.apk");
        System.out.println(arrangement(home) + " " + s + " type " + s.getType() + " chan " + Application.getChannel());
        HomePackageTest.tap(home, s);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> s.state == DownloadState.Downloaded);
        System.out.println("state " + s.state + " " + s.getProgress() + " extra " + s.intent.getIntExtra("recommendstate", -1));
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) System.out.println("started " + next);
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) System.out.println("app started " + next);
        HomePackageTest.tap(home, s);
        while ((next = shadowOf(home).getNextStartedActivity()) != null) System.out.println("started " + next);
        install("com.example.starrunner", "com.example.starrunner.Main", "Star Runner App");
        HomePackageTest.broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.starrunner");
        System.out.println(arrangement(home));
        for (Object o : home.getPageView(1).getIcons()) System.out.println(o);
    }
}
