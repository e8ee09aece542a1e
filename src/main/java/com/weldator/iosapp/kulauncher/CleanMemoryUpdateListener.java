/*
 * Redraws the memory-cleaner shortcut on each frame of its spin, so drawIconLayers reads the
 * animator's current angle every time it draws.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.ValueAnimator;

final class CleanMemoryUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ShortcutItem item;
    
    CleanMemoryUpdateListener(ShortcutItem item)
    {
        super();
        this.item = item;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        item.notifyHomeChanged();
    }
}
