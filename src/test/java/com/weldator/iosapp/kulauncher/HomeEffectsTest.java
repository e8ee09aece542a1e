/*
 * Tests that pick a setting in EffectActivity, start or resume Home, and check what Home then
 * draws. Page animations are checked through the page's matrix during a drag, edit effects by
 * counting draw calls, and scene mode by whether the particle overlay is added and its particles
 * move. Touches, frames and clock steps are all driven by the test, so nothing moves unless the
 * test advances it. After a later choice, each test pauses and resumes the running Home before
 * checking it.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.iosapp.kulauncher.activity.EffectActivity;
import com.weldator.ku3d.particle.ParticleView;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.gl.StandInGL;

/** Page transitions, edit effects and the scene overlay, chosen in EffectActivity and played by Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeEffectsTest {

    /** Picks value in EffectActivity as its dialogs do (type 1 scene mode, 2 edit effect, 3 page animation). */
    private static void choose(int type, String value) {
        EffectActivity a = Robolectric.buildActivity(EffectActivity.class).setup().get();
        // The value is looked up by its position in the matching string array; a value not in that
        // array gives -1, which is passed on as it is.
        int array = type == 1 ? R.array.scene_mode_values : type == 2 ? R.array.edit_effect_values
                : R.array.edit_effect_page_anim_value;
        a.onOptionSelected(type, Arrays.asList(a.getResources().getStringArray(array)).indexOf(value));
        a.finish();
    }

    /**
     * Uses the given down time and the current clock as the event time. Returning down lets the
     * later moves and the lift of the same gesture reuse it.
     */
    private static long touch(View root, long down, int action, float x, float y) {
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        return down;
    }

    /** Puts a finger down and drags the page left by fraction of its width, without lifting it. */
    private static long dragLeft(View root, float fraction) {
        // Starts four fifths of the way across and a third of the way down. On a 720-pixel-wide
        // root with fraction 0.3, ten moves of 21.6 px carry the finger from x 576 to x 360.
        float y = root.getHeight() / 3f;
        float x0 = root.getWidth() * 0.8f;
        long down = touch(root, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 10; i++) {
            // Each move comes 30 ms after the last, so the drag is a steady 300 ms swipe rather
            // than a jump.
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(30));
            touch(root, down, MotionEvent.ACTION_MOVE, x0 - root.getWidth() * fraction * i / 10, y);
        }
        return down;
    }

    /**
     * Draws into a fresh full-size ARGB bitmap, so a test can call draw and then read what that
     * draw left in the page's matrix.
     */
    private static Canvas canvas(View v) {
        return new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
    }

    @Test
    public void chosenTransitionIsWhatTheTurningPageDraws() throws Exception {
        HomeTest.installPhoneApps();
        HomeTest.install("com.example.notes", "com.example.notes.Main", "Notes");
        choose(3, "Snake");
        ActivityController<Home> controller = HomeTest.start();
        Home home = controller.get();
        View root = home.getWindow().getDecorView();
        IconGridView2 page = home.getPageView(1);
        float[] m = new float[9];

        // snake: the page holds still (its shift undoes the scroll) while its icons snake across
        long down = dragLeft(root, 0.3f);
        float offset = home.folderController.getPageOffset(page);
        // The offset is negative for a drag to the left and must exceed a tenth of a page, so the
        // checks below run on a page that is actually turning.
        assertTrue(offset < -0.1f);
        page.draw(canvas(page));
        // The matrix is read after draw, so it holds the values of that frame. With offset -0.3 on
        // a 720 px page, the expected x translation is 216, within one pixel, with no skew.
        page.matrix.getValues(m);
        assertEquals(-offset * page.getWidth(), m[Matrix.MTRANS_X], 1);
        assertEquals(0, m[Matrix.MSKEW_Y], 0.0001);
        touch(root, down, MotionEvent.ACTION_UP, root.getWidth() * 0.5f, root.getHeight() / 3f);
        // The lift and 100 frames let the page settle before the next animation is chosen.
        HomeTest.frames(100);

        // windmill: the turning page swings about its bottom corner and fades
        choose(3, "Windmill");
        controller.pause().resume();
        // The page is taken from the current page instead of reusing page 1 from the first drag.
        page = home.currentPageView();
        down = dragLeft(root, 0.3f);
        offset = home.folderController.getPageOffset(page);
        page.draw(canvas(page));
        page.matrix.getValues(m);
        // Skew Y must equal sin(30° × offset), i.e. 30 degrees per whole page. An offset of -0.3
        // gives sin(-9°) ≈ -0.156.
        assertEquals(Math.sin(Math.toRadians(30 * offset)), m[Matrix.MSKEW_Y], 0.0001);
        touch(root, down, MotionEvent.ACTION_UP, root.getWidth() * 0.5f, root.getHeight() / 3f);
    }

    /** Records how edit mode draws its icons: rotated, drawn scaled, or drawn translucent. */
    private static final class DrawLog extends Canvas {
        /**
         * The counters start at zero and only grow; each counts draw calls, not distinct icons.
         */
        int rotations;
        int scaled;
        int translucent;

        DrawLog(View v) {
            super(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        }

        @Override
        public void rotate(float degrees) {
            rotations++;
            super.rotate(degrees);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // Counts only the Rect overload drawing into a destination narrower than its source,
            // e.g. source 96 wide into destination 90. A null source is never counted.
            if (src != null && dst.width() < src.width()) {
                scaled++;
            }
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Counts only the float-position overload with a paint below full alpha; a null paint
            // is not counted.
            if (paint != null && paint.getAlpha() < 255) {
                translucent++;
            }
            super.drawBitmap(bitmap, left, top, paint);
        }
    }

    private static DrawLog drawEditFrames(Home home) {
        IconGridView2 page = home.currentPageView();
        DrawLog log = new DrawLog(page);
        // Twelve draws into the same log, five frames apart, so the counts add up over sixty
        // frames of the effect.
        for (int i = 0; i < 12; i++) {
            page.draw(log);
            HomeTest.frames(5);
        }
        return log;
    }

    @Test
    public void chosenEditEffectIsWhatEditModePlays() throws Exception {
        HomeTest.installPhoneApps();
        choose(2, "Breathe");
        Home home = HomeTest.start().get();
        View root = home.getWindow().getDecorView();
        // long press on the first icon
        assertNotNull(home.currentPageView().getIconAt(0));
        // The point an eighth of the way in from the top left is taken to be on the icon at index
        // 0, which the assertion above requires to exist.
        long down = touch(root, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, root.getWidth() / 8f, root.getHeight() / 8f);
        for (int i = 0; i < 100; i++) {   // the long press loads the icons' edit frames in the background
            // The real sleep gives background threads time, while frames(1) moves the clock and
            // the looper on.
            Thread.sleep(5);
            HomeTest.frames(1);
        }
        touch(root, down, MotionEvent.ACTION_UP, root.getWidth() / 8f, root.getHeight() / 8f);
        HomeTest.frames(50);
        // Only after the release does the test require modeState to report a drag in progress.
        assertTrue(home.modeState.isDragInProgress());

        DrawLog breathe = drawEditFrames(home);
        assertTrue(breathe.scaled > 0);
        // Breathe must show as scaled drawing with no rotation at all.
        assertEquals(0, breathe.rotations);
    }

    private static float firstParticleY(ParticleView scene) {
        // Reads the second float of the mesh's vertex array, which the test treats as the first
        // particle's y.
        return scene.getMesh().vertices[1];
    }

    @Test
    public void sceneModeStartsTheOverlayWhoseParticlesMove() throws Exception {
        HomeTest.installPhoneApps();
        ActivityController<Home> controller = HomeTest.start();
        Home home = controller.get();
        assertNull(home.overlay);

        choose(1, "Snow");
        controller.pause().resume();
        LauncherOverlay overlay = home.overlay;
        assertNotNull(overlay);
        assertTrue(home.rootFrame.indexOfChild(overlay.surfaceView) >= 0);

        // the GL thread gets no surface here: hand the renderer one as the device would
        GL10 gl = StandInGL.create();
        // The renderer is called in the order GLSurfaceView uses: surface created, then size
        // changed, then frames drawn.
        overlay.renderer.onSurfaceCreated(gl, null);
        overlay.renderer.onSurfaceChanged(gl, home.rootFrame.getWidth(), home.rootFrame.getHeight());
        ParticleView scene = overlay.layer.scene;
        assertTrue(scene.isActive());
        // Waits up to ten seconds of real time (1000 × 10 ms) and leaves as soon as the first
        // particle's y is nonzero.
        for (int i = 0; i < 1000 && firstParticleY(scene) == 0; i++) {
            Thread.sleep(10);
        }
        overlay.renderer.onDrawFrame(gl);
        float y = firstParticleY(scene);
        // 300 ms of real time between two drawn frames; the particle's y must have dropped in that
        // time.
        Thread.sleep(300);
        overlay.renderer.onDrawFrame(gl);
        assertTrue(firstParticleY(scene) < y);

        choose(1, "None");
        controller.pause().resume();
        assertNull(home.overlay);
        // Choosing None clears home.overlay and removes its surface view from rootFrame.
        assertEquals(-1, home.rootFrame.indexOfChild(overlay.surfaceView));
    }
}
