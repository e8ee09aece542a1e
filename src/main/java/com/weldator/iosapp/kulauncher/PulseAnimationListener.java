/*
 * Copies the pulse animator's lifecycle into ShortcutItem.pulseRunning, which drawIconLayers reads
 * to scale the paused pie and clip the pause bars. Both cancel and end clear the flag, so
 * replacing a pulse does not leave it set.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.Animator;

final class PulseAnimationListener implements Animator.AnimatorListener
{
    final ShortcutItem item;
    
    PulseAnimationListener(ShortcutItem item)
    {
        super();
        this.item = item;
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
        item.pulseRunning = false;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        item.pulseRunning = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        item.pulseRunning = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
