/*
 * Base for overlay layers that keep their content in bitmaps. The constructor registers the
 * instance as the given OverlayRenderer's surface-size listener, so every size change reaches
 * onSurfaceSizeChanged. It also owns a single-thread executor, a read/write lock and
 * pending/current bitmap fields for subclasses, and release shuts the executor down and drops both
 * bitmaps.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.ku3d.render.SurfaceSizeListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.opengles.GL10;

public abstract class BitmapRenderer implements SurfaceSizeListener {

    OverlayRenderer renderer;

    static final Object lock = new Object();

    volatile int loadState = 0;
    
    volatile Bitmap pendingBitmap;
    
    Bitmap bitmap;

	private boolean ready = false;

    int width;
    
    int height;
    
    ExecutorService executor = Executors.newSingleThreadExecutor();;
    
    final ReadWriteLock bitmapLock = new ReentrantReadWriteLock();
    
    public BitmapRenderer(OverlayRenderer renderer) {
        this.renderer = renderer;        
        this.renderer.setSurfaceSizeListener(this);
    }

    /**
     * Shuts down the executor and drops the bitmaps.
     */
    public final void release() {
        this.executor.shutdown();
        this.executor = null;
        this.pendingBitmap = null;
        this.bitmap = null;
    }
    
    @Override
    public void onSurfaceSizeChanged(GL10 gl, int width, int height) {
        // Adding width % 2 rounds an odd size up by one and leaves an even size unchanged: 721
        // becomes 722, while 720 stays 720.
        this.width = width % 2 + width;
        this.height = height % 2 + height;
    }
}
