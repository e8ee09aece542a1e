/*
 * Checks a snow scene loaded from scene_snow.xml with a GLRenderer driven by hand. The
 * surface-size listener installs and starts the scene once onSurfaceChanged reports 720x1280, and
 * two frames drawn 300 ms apart must show the first particle's y dropping. The GL10 from
 * StandInGL.create is passed to every renderer call.
 */
package com.weldator.ku3d;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.weldator.ku3d.particle.ParticleConfig;
import com.weldator.ku3d.particle.ParticleView;
import com.weldator.ku3d.render.GLRenderer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class ParticleOverlayTest {

    private static float firstParticleY(ParticleView scene) {
        // vertex 1 of quad 0 is the y of the first particle's corner
        return scene.getMesh().vertices[1];
    }

    @Test
    public void snowParticlesAreEmittedOnceTheSurfaceHasASizeAndFallFromFrameToFrame() throws Exception {
        GLRenderer renderer = new GLRenderer(new GLSurfaceView(RuntimeEnvironment.getApplication()));
        ParticleView scene = ParticleConfig.load(RuntimeEnvironment.getApplication(), "scene_snow.xml");
        // as the launcher's scene layer does when the surface gets its size
        renderer.setSurfaceSizeListener((gl, width, height) -> {
            renderer.reset();
            renderer.setScene(scene);
            // Starting only an inactive scene keeps a second size change from restarting the
            // animation.
            if (!scene.isActive()) {
                scene.startAnimation();
            }
        });
        GL10 gl = StandInGL.create();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 720, 1280);
        assertTrue(scene.isActive());

        // Polls up to 1000 times at 10 ms for a nonzero y, because the first particle is not
        // written by the time onSurfaceChanged returns.
        for (int i = 0; i < 1000 && firstParticleY(scene) == 0; i++) {
            Thread.sleep(10);
        }
        renderer.onDrawFrame(gl);
        float y = firstParticleY(scene);
        // Above 1200 on a 1280-high surface puts the particle near that edge at the start.
        assertTrue(y > 1200);
        // Movement follows real elapsed time, so a wall-clock sleep is needed between the two
        // frames.
        Thread.sleep(300);
        renderer.onDrawFrame(gl);
        assertTrue(firstParticleY(scene) < y);
        renderer.release();
    }
}
