package com.weldator.iosapp.kulauncher;

import com.e.a.am;
import com.e.a.at;

final class PulseUpdateListener implements at
{
    final ShortcutItem item;

    PulseUpdateListener(ShortcutItem shortcutItem)
    {
        item = shortcutItem;
    }

    @Override
    public final void a(am animator)
    {
        item.pulseScale = (Float) animator.f();
        item.notifyHomeChanged();
    }
}
