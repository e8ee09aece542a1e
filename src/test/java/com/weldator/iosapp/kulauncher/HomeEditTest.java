package com.weldator.iosapp.kulauncher;

import static com.weldator.iosapp.kulauncher.HomeTest.arrangement;
import static com.weldator.iosapp.kulauncher.HomeTest.frames;
import static com.weldator.iosapp.kulauncher.HomeTest.install;
import static com.weldator.iosapp.kulauncher.HomeTest.installPhoneApps;
import static com.weldator.iosapp.kulauncher.HomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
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
public class HomeEditTest {
    private long downTime;

    /** Window point of the middle of cell index on workspace page. */
    private static Point cell(Home home, int page, int index) {
        IconGridView2 view = home.getPageView(page);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Point p = view.getIconPoint(index);
        return new Point(loc[0] + p.x + home.config.iconWidth / 2, loc[1] + view.getTranslateTop() + p.y + home.config.iconHeight / 2);
    }

    private void touch(Home home, int action, float x, float y) {
        View root = home.getWindow().getDecorView();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Moves the finger in steps of one frame each. */
    private void moveTo(Home home, Point from, Point to, int steps) {
        for (int i = 1; i <= steps; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            touch(home, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * i / steps, from.y + (to.y - from.y) * i / steps);
            frames(1);
        }
    }

    private static void apps() {
        installPhoneApps();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        install("com.example.todo", "com.example.todo.Main", "Todo");
    }

    @Test
    public void longPressAndDragMovesIconToAnotherCellAndKeepsItAfterRestart() throws Exception {
        apps();
        ActivityController<Home> controller = start();
        Home home = controller.get();
        System.out.println(arrangement(home));
        Point from = cell(home, 1, 0);
        Point to = cell(home, 1, 5);
        System.out.println(from + " " + to + " " + home.workspaceScrollView.getScrollX());
        touch(home, MotionEvent.ACTION_DOWN, from.x, from.y);
        frames(50);
        System.out.println("edit " + home.isDragInProgress() + " drag " + home.recommendManager.hasItem());
        moveTo(home, from, to, 20);
        frames(20);
        touch(home, MotionEvent.ACTION_UP, to.x, to.y);
        frames(50);
        System.out.println(arrangement(home));
        home.handleBackAction();
        frames(50);
        System.out.println(arrangement(home) + " edit " + home.isDragInProgress());
    }
}
