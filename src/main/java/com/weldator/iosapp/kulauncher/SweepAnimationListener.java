package com.weldator.iosapp.kulauncher;

import com.e.a.a_2;
import com.e.a.b;

final class SweepAnimationListener implements b
{
    final ShortcutItem item;

    SweepAnimationListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void a()
    {
        item.animationRunning = false;
        item.introPlaying = false;
    }

    @Override
    public final void a(a_2 animation)
    {
        item.animationRunning = true;
    }

    @Override
    public final void b(a_2 animation)
    {
        item.animationRunning = false;
        item.introPlaying = false;
    }
}
