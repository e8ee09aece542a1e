package com.weldator.iosapp.kulauncher;

import com.e.a.a_2;
import com.e.a.b;

final class PulseAnimationListener implements b
{
    final ShortcutItem item;
    
    PulseAnimationListener(ShortcutItem item)
    {
        super();
        this.item = item;
    }

    @Override
    public final void a()
    {
        item.pulseRunning = false;
    }

    @Override
    public final void a(a_2 animation)
    {
        item.pulseRunning = true;
    }

    @Override
    public final void b(a_2 animation)
    {
        item.pulseRunning = false;
    }
}
