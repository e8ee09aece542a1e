package com.weldator.ku3d;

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
public class L9ScratchTest {
    @Test
    public void race() throws Exception {
        int lost = 0;
        for (int n = 0; n < 200; n++) {
            GLRenderer renderer = new GLRenderer(new GLSurfaceView(RuntimeEnvironment.getApplication()));
            renderer.resume();
            ParticleView scene = ParticleConfig.load(RuntimeEnvironment.getApplication(), "scene_snow.xml");
            renderer.setSurfaceSizeListener((gl, width, height) -> {
                renderer.reset();
                renderer.setScene(scene);
                if (!scene.isActive()) scene.startAnimation();
            });
            GL10 gl = StandInGL.create();
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, 720, 1280);
            int i = 0;
            for (; i < 100 && scene.getMesh().vertices[1] == 0; i++) Thread.sleep(10);
            if (i == 100) lost++;
            renderer.release();
        }
        System.out.println("DBG lost " + lost);
    }
}
