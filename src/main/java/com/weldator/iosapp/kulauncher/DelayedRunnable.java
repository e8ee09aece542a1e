package com.weldator.iosapp.kulauncher;

import android.os.Handler;

/**
 * One-shot wrapper: the constructor posts itself at once, so each instance schedules a run.
 */
public final class DelayedRunnable implements Runnable {

    private Handler handler;
    private Runnable task;

    /**
     * Posts this runnable to the handler; it runs the task after the delay.
     *
     * @param handler_ the handler to post to
     * @param delay    delay in milliseconds
     * @param task_    the task to run
     */
    public DelayedRunnable(Handler handler_, int delay, Runnable task_) {
        handler = handler_;
        // The task is assigned after posting. Since run executes later on the handler's thread,
        // the task is normally set by then.
        handler.postDelayed(this, delay);
        task = task_;
    }

    public final void cancel() {
        if (handler != null) {
            if (task != null) {
                // This removes the task, not this wrapper, so the wrapper stays posted. Nulling
                // task is what actually stops the run.
                handler.removeCallbacks(task);
            }
            handler = null;
        }
        task = null;
    }

    @Override
    public final void run() {
        handler = null;

        if (task != null) {
            task.run();
            task = null;
        }
    }
}
