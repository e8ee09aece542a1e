/*
 * Drives a Scroller one frame at a time by posting itself to home.uiHandler. Each frame moves
 * either the workspace or, in folder mode, the background scroll view. start registers the
 * runnable as home.scrollAnimator, first cancelling any animator already running, so only one
 * scroll is active. When the scroll ends, finish updates the indicator or calls Home.access$8500,
 * clears scrollAnimator and runs onFinish once.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.Scroller;

final class ScrollerRunnable implements Runnable {
    final Home home;
    private Scroller scroller;
    private Runnable onFinish;
    private boolean folderMode;
    private boolean cancelled;
    private boolean checkFinal;
    public OnPositionChangedListener listener;

    public ScrollerRunnable(Home home1)
    {
        folderMode = false;
        cancelled = false;
        checkFinal = false;
        home = home1;
    }

    public ScrollerRunnable(Home home1, Runnable runnable)
    {
        folderMode = false;
        cancelled = false;
        checkFinal = false;
        home = home1;
        onFinish = runnable;
    }

    /**
     * The byte argument only selects folder mode; its value is unused.
     */
    public ScrollerRunnable(Home home1, Runnable runnable, byte byte0)
    {
        folderMode = false;
        cancelled = false;
        checkFinal = false;
        home = home1;
        onFinish = runnable;
        folderMode = true;
    }

    private void finish()
    {
        if(!folderMode)
            home.updatePageIndicator();
        else
            Home.access$8500(home);
        home.scrollAnimator = null;
        if(onFinish != null)
        {
            onFinish.run();
            onFinish = null;
        }
    }

    /**
     * A run already queued sees cancelled on its next turn. Outside folder mode it only updates
     * the indicator. In folder mode the force-finished scroller sends it to finish, where onFinish
     * is already null.
     */
    public final void cancel()
    {
        scroller.forceFinished(true);
        home.scrollAnimator = null;
        onFinish = null;
        cancelled = true;
    }

    /**
     * Any running animator is cancelled before this one takes its place, so two never post frames
     * at once.
     */
    public final void start(Scroller scroller1)
    {
        if(home.isScrollAnimating())
            home.scrollAnimator.cancel();
        scroller = scroller1;
        home.scrollAnimator = this;
        home.uiHandler.post(this);
    }

    public final boolean isScrollFinished()
    {
        return scroller.isFinished();
    }

    @Override
    public final void run()
    {
        if(cancelled && !folderMode)
        {
            home.updatePageIndicator();
            return;
        }
        // Returns false once the scroller has finished, which ends the loop through finish.
        if(!scroller.computeScrollOffset())
        {
            finish();
            return;
        }
        int i = scroller.getCurrX();
        if(folderMode)
        {
            home.backgroundScrollView.scrollTo(i, 0);
            Home.access$8500(home);
        } else
        {
            home.workspaceScrollView.scrollTo(i, 0);
            if(listener != null)
                listener.onPositionChanged(i);
        }
        // The loop ends as soon as the current x equals the final x, without an extra frame.
        if(!checkFinal && scroller.getCurrX() == scroller.getFinalX())
            finish();
        else
            home.uiHandler.post(this);
    }
}
