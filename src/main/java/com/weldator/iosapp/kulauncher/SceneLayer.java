/*
 * Particle overlay layer. It loads one of four particle scenes from XML by index and, on each
 * surface size change, hands that scene to the renderer and starts its animation. It reuses
 * BitmapRenderer's even-size rounding before pushing the scene, so the renderer receives the scene
 * only from onSurfaceSizeChanged.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.weldator.ku3d.particle.ParticleConfig;
import com.weldator.ku3d.particle.ParticleView;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParserException;

public final class SceneLayer extends BitmapRenderer {

    int loadedIndex = 0;

    private Context context;

    ParticleView scene;
    
    public SceneLayer(Context context, OverlayRenderer renderer, int index) {
        super(renderer);
        this.context = context;
        this.loadedIndex = index;
        
        // Indices 0 to 3 select the snow, rain, bubble and star scene files, and any other index
        // leaves scene null. A failed load is only printed, so scene stays null in that case too.
        try {
            if(index == 0) {
                scene = ParticleConfig.load(context, "scene_snow.xml");
            } else if(index == 1) {
                scene = ParticleConfig.load(context, "scene_rain.xml");
            } else if(index == 2) {
                scene = ParticleConfig.load(context, "scene_bubble.xml");
            } else if(index == 3) {
                scene = ParticleConfig.load(context, "scene_star.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only replaces the field: the renderer gets the new scene at the next surface size change. An
     * unknown index or a failed load keeps the previous scene.
     */
    public final void loadScene(int index){
        try {
            if(index == 0) {
                scene = ParticleConfig.load(context, "scene_snow.xml");
            } else if(index == 1) {
                scene = ParticleConfig.load(context, "scene_rain.xml");
            } else if(index == 2) {
                scene = ParticleConfig.load(context, "scene_bubble.xml");
            } else if(index == 3) {
                scene = ParticleConfig.load(context, "scene_star.xml");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSurfaceSizeChanged(GL10 gl, int width, int height) {
        super.onSurfaceSizeChanged(gl, width, height);
        // Resets the renderer and installs the current scene on every size change. startAnimation
        // runs only when isActive reports false.
        renderer.reset();
        renderer.setScene(scene);
        if (!scene.isActive()) {
            scene.startAnimation();
        }
    }
}
