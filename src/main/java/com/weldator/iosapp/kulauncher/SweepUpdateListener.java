package com.weldator.iosapp.kulauncher;

import com.e.a.am;
import com.e.a.at;

final class SweepUpdateListener implements at
{
    final ShortcutItem item;

    SweepUpdateListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void a(am animator)
    {
        item.sweepRatio = (Float) animator.f();
        item.notifyHomeChanged();
    }
}
