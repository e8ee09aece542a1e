/*
 * GLRenderer subclass for the overlay. Resume, pause, frame drawing and surface changes all pass
 * straight to the superclass with nothing added.
 */
package com.weldator.iosapp.kulauncher;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.ku3d.render.GLRenderer;

import javax.microedition.khronos.opengles.GL10;

final class OverlayRenderer extends GLRenderer {

    public OverlayRenderer(GLSurfaceView surfaceView) {
        super(surfaceView);
    }

    @Override
    public final void resume() {
        super.resume();
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
    }

    /**
     * Handles touch events.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // Returning false for every event reports each touch as not consumed.
        return false;
    }
}
