/*
 * Runs a render loop on its own thread and calls the renderer. The engine's callbacks set shared
 * flags under this object's monitor and wake the loop with notifyAll. The loop sleeps until there
 * is a surface, the wallpaper is visible and a size is known; it then creates the context lazily
 * and draws frame after frame. Losing the surface releases EGL while waiting, and quit ends the
 * loop, which releases EGL on the way out. startRendering must be called exactly once, before any
 * callback needs drawing.
 */
package weldator.lwp;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import standin.gl.StandInGL;

/**
 * Makes an EGL context on the engine's surface and calls the renderer: created, changed, then one
 * frame after another while visible. Where EGL has no display, the renderer gets the stand-in GL.
 */
public final class GLThread extends Thread {
    private final GLRenderer renderer;
    private SurfaceHolder holder;
    /**
     * Guarded by this object's monitor; done is never cleared, so a quit thread stays quit.
     */
    private boolean hasSurface, visible, sizeChanged, done;
    private int width, height;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;
    /**
     * Null means no context: the next frame must call createGL and run onSurfaceCreated again.
     */
    private GL10 gl;

    GLThread(GLRenderer renderer) {
        super("GLThread");
        this.renderer = renderer;
    }

    public void startRendering() {
        start();
    }

    synchronized void surfaceCreated(SurfaceHolder holder) {
        // Kept for createGL, which builds the window surface on this holder.
        this.holder = holder;
        hasSurface = true;
        notifyAll();
    }

    synchronized void surfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        sizeChanged = true;
        notifyAll();
    }

    /** Returns once the thread has let go of the surface. */
    synchronized void surfaceDestroyed() {
        hasSurface = false;
        notifyAll();
        // Waits for run's releaseGL to notify. It returns at once when no context exists or the
        // thread is not running or quitting, so it cannot hang on a thread that was never started.
        while (gl != null && isAlive() && !done) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void setVisible(boolean visible) {
        this.visible = visible;
        notifyAll();
    }

    synchronized void quit() {
        done = true;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            while (true) {
                boolean changed;
                int w, h;
                synchronized (this) {
                    // A width of 0 means surfaceChanged has not arrived yet; being invisible also
                    // pauses drawing, but it keeps the context.
                    while (!done && (!hasSurface || !visible || width == 0)) {
                        // Only a lost surface releases GL, so hiding and showing the wallpaper
                        // does not rebuild the renderer's GL state.
                        if (!hasSurface && gl != null) {
                            releaseGL();
                        }
                        wait();
                    }
                    if (done) {
                        break;
                    }
                    // Copied under the lock so that drawing runs without it and engine callbacks
                    // never wait for a frame.
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                if (gl == null) {
                    gl = createGL();
                    renderer.onSurfaceCreated(gl, config);
                    // A new context always gets its size, even when no size change is pending.
                    changed = true;
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                renderer.onDrawFrame(gl);
                if (egl != null) {
                    egl.eglSwapBuffers(display, surface);
                } else {
                    // no display to wait for: about 60 frames a second
                    Thread.sleep(16);
                }
            }
        } catch (InterruptedException e) {
        } finally {
            // Runs on every exit, including quit, interruption and an exception thrown by the
            // renderer. The lock is needed because releaseGL calls notifyAll.
            synchronized (this) {
                releaseGL();
            }
        }
    }

    private GL10 createGL() {
        try {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // The attribute list asks for a depth buffer of at least 16 bits; eglInitialize writes
            // the EGL major and minor version into the int[2].
            if (display != EGL10.EGL_NO_DISPLAY && egl.eglInitialize(display, new int[2])
                    && egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE },
                            configs, 1, count) && count[0] > 0) {
                config = configs[0];
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
                surface = egl.eglCreateWindowSurface(display, config, holder, null);
                if (surface != null && surface != EGL10.EGL_NO_SURFACE
                        && egl.eglMakeCurrent(display, surface, surface, context)) {
                    // Only reached when the display, config, context and surface all succeeded and
                    // the context is current on this thread.
                    return (GL10) context.getGL();
                }
            }
        } catch (RuntimeException | LinkageError e) {
        }
        // Any failed step or thrown error ends up here; a null egl makes run sleep instead of
        // swapping and makes releaseGL skip the EGL teardown.
        egl = null;
        config = null;
        return StandInGL.create();
    }

    private void releaseGL() {
        if (egl != null) {
            // The context is unbound from this thread before the surface and context are
            // destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
            egl = null;
        }
        gl = null;
        // Wakes surfaceDestroyed, which waits for gl to become null; both callers hold the monitor
        // that notifyAll requires.
        notifyAll();
    }
}
