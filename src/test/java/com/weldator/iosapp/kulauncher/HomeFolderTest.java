package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.arrangement;
import static com.weldator.iosapp.kulauncher.HomeTest.frames;
import static com.weldator.iosapp.kulauncher.HomeTest.install;
import static com.weldator.iosapp.kulauncher.HomeTest.installPhoneApps;
import static com.weldator.iosapp.kulauncher.HomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFolderTest {
    private long downTime;

    /** Window point of the middle of a cell of workspace page 1. */
    private static Point cell(Home home, int index) {
        IconGridView2 view = home.getPageView(1);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Point p = view.getIconPoint(index);
        return new Point(loc[0] + p.x + home.config.iconWidth / 2, loc[1] + view.getTranslateTop() + p.y + home.config.iconHeight / 2);
    }

    private void touch(Home home, int action, Point p) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x, p.y, 0));
    }

    private static Home current;

    /** Frames, each drawn as the screen would (the icons' animations step when drawn), with a little real time for the pages' background tasks. */
    private static void wait(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(5);
            org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
            for (int k = 0; k < 20 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
            for (int p = 1; p <= current.getWorkspacePageCount(); p++) {
                current.getPageView(p).draw(canvas);
            }
            for (int p = 0; p < current.backgroundPageContainer.getChildCount(); p++) {
                current.backgroundPageContainer.getChildAt(p).draw(canvas);
            }
        }
    }

    private void tap(Home home, Point p) throws InterruptedException {
        touch(home, MotionEvent.ACTION_DOWN, p);
        wait(3);
        touch(home, MotionEvent.ACTION_UP, p);
        wait(60);
    }

    /** Long press on one cell, drag onto another, hold there, release. */
    private void dragOnto(Home home, int from, int to) throws InterruptedException {
        Point a = cell(home, from);
        Point b = cell(home, to);
        touch(home, MotionEvent.ACTION_DOWN, a);
        wait(50);
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            touch(home, MotionEvent.ACTION_MOVE, new Point(a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10));
            wait(1);
        }
        for (int k = 0; k < 4; k++) {
            wait(5);
            AppItem t = home.getPageView(1).getCount() > to ? home.getPageView(1).getIconAt(to) : null;
            Point dp = home.recommendManager.getPosition();
            System.out.println("  hover anim " + home.folderController.animStateId + " " + home.folderController.animator + " dragged " + HomeTest.label(home.folderController.draggedItem) + " info " + (t == null ? null : t.iconInfo) + " drop " + Integer.toHexString(home.getPageView(1).getDropPosition(dp.x, dp.y)) + " " + arrangement(home).get(1) + " has " + home.recommendManager.hasItem() + " state " + home.recommendManager.state);
        }
        touch(home, MotionEvent.ACTION_UP, b);
        wait(60);
    }

    private static void apps() {
        installPhoneApps();
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
    }

    private static String state(Home home) {
        return "ws " + home.workspaceState + " pager " + home.backgroundScrollView.getVisibility() + " pages " + home.backgroundPageContainer.getChildCount()
                + " layer " + home.bottomBar.getVisibility() + " top " + home.backgroundScrollView.getTop() + "+" + home.backgroundScrollView.getTranslationY() + " w " + home.backgroundScrollView.getWidth() + " left " + home.backgroundScrollView.getLeft() + " title " + home.folderTitleView.getVisibility() + " '" + home.folderTitleView.titleEdit.getText() + "' edit " + home.isDragInProgress();
    }

    @Test
    public void explore() throws Exception {
        apps();
        ActivityController<Home> c = start();
        Home home = c.get();
        current = home;
        System.out.println(arrangement(home));
        dragOnto(home, 0, 1);
        System.out.println("after drop " + arrangement(home));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        wait(60);
        System.out.println("after back " + arrangement(home) + " " + state(home));
        c.pause().stop().destroy();
        c = start();
        home = c.get();
        current = home;
        System.out.println("restart " + arrangement(home));
        touch(home, MotionEvent.ACTION_DOWN, cell(home, 0));
        wait(3);
        touch(home, MotionEvent.ACTION_UP, cell(home, 0));
        wait(12);
        wait(50);
        System.out.println("opened " + state(home));
        IconGridView fv = (IconGridView) home.getDockPageView(1);
        System.out.println("fpage vis " + fv.getVisibility() + " size " + fv.getWidth() + "x" + fv.getHeight() + " x " + fv.getLeft() + " scroll " + home.backgroundScrollView.getScrollX() + " h " + home.backgroundScrollView.getHeight() + " bmp " + fv.getIconAt(0).iconBitmap);
        for (int i = 0; i < home.backgroundPageContainer.getChildCount(); i++) {
            System.out.println("  fpage " + i + " " + ((IconGridView2) home.backgroundPageContainer.getChildAt(i)).getIcons());
        }
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        wait(60);
        System.out.println("closed " + state(home) + arrangement(home));
        // third icon
        tap(home, cell(home, 1));
        System.out.println("tap clock next " + shadowOf(home).getNextStartedActivity());
        dragOnto(home, 1, 0);
        wait(60);
        System.out.println("third " + arrangement(home) + " " + state(home));
        // rename in edit mode
        tap(home, cell(home, folderIndex(home)));
        System.out.println("opened in edit " + state(home) + " enabled " + home.folderTitleView.titleEdit.isEnabled());
        home.folderTitleView.titleEdit.setText("Photos");
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        wait(60);
        System.out.println("renamed " + state(home) + arrangement(home));
        tap(home, cell(home, folderIndex(home)));
        home.folderTitleView.titleEdit.setText("  ");
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        wait(60);
        System.out.println("blank " + state(home) + arrangement(home));
        // empty it: drag each item out of the open folder
        for (int k = 0; k < 3; k++) {
            if (folderIndex(home) < 0) break;
            tap(home, cell(home, folderIndex(home)));
            System.out.println("open " + state(home) + arrangement(home));
            IconGridView2 fp = home.getDockPageView(1);
            Point q = fp.getIconPoint(0);
            Point a = new Point(q.x + (home.rootFrame.getWidth() - home.config.pageWidth) / 2 + home.config.iconWidth / 2, (int) (q.y + home.backgroundScrollView.getTranslationY() + home.config.iconHeight / 2));
            Point b = new Point(a.x, home.rootFrame.getHeight() - home.config.pageWidth / 2 - 300);
            touch(home, MotionEvent.ACTION_DOWN, a);
            wait(20);
            System.out.println(" picked " + home.recommendManager.hasItem());
            for (int i = 1; i <= 20; i++) {
                touch(home, MotionEvent.ACTION_MOVE, new Point(a.x, a.y + (b.y - a.y) * i / 20));
                wait(3);
            }
            wait(60);
            System.out.println(" out " + state(home) + arrangement(home));
            touch(home, MotionEvent.ACTION_MOVE, new Point(a.x, b.y + 10));
            wait(10);
            touch(home, MotionEvent.ACTION_UP, new Point(a.x, b.y + 10));
            wait(60);
            System.out.println(" dropped " + state(home) + arrangement(home));
        }
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        wait(60);
        System.out.println("end " + state(home) + arrangement(home));
        c.pause().stop().destroy();
        System.out.println("restart " + arrangement(start().get()));
    }

    static int folderIndex(Home home) {
        for (int i = 0; i < home.getPageView(1).getCount(); i++) {
            if (home.getPageView(1).getIconAt(i) instanceof ItemGroup) return i;
        }
        return -1;
    }

    static void shot(Home home, String file) throws Exception {
        View root = home.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
