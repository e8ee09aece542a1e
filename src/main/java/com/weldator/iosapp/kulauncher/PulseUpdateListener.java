/*
 * Copies each pulse value into ShortcutItem.pulseScale and asks for a redraw, so the paused pie
 * grows or shrinks frame by frame.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.ValueAnimator;

final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ShortcutItem item;

    PulseUpdateListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        item.pulseScale = (Float) animator.getAnimatedValue();
        item.notifyHomeChanged();
    }
}
