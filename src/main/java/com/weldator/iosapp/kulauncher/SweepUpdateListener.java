/*
 * Copies each sweep value into ShortcutItem.sweepRatio, the revealed fraction of the icon's
 * half-diagonal, and requests a redraw.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.ValueAnimator;

final class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ShortcutItem item;

    SweepUpdateListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        item.sweepRatio = (Float) animator.getAnimatedValue();
        item.notifyHomeChanged();
    }
}
