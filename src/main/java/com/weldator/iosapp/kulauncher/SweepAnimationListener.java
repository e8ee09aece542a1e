/*
 * Tracks the sweep animator in ShortcutItem. animationRunning is true only between start and end
 * or cancel. Either end clears introPlaying, so the first sweep to stop ends the intro and lets
 * the pause bars be drawn.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.Animator;

final class SweepAnimationListener implements Animator.AnimatorListener
{
    final ShortcutItem item;

    SweepAnimationListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
        item.animationRunning = false;
        item.introPlaying = false;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        item.animationRunning = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        item.animationRunning = false;
        item.introPlaying = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
