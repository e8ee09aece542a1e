package com.weldator.iosapp.kulauncher;

import com.e.a.am;
import com.e.a.at;

final class CleanMemoryUpdateListener implements at
{
    final ShortcutItem item;
    
    CleanMemoryUpdateListener(ShortcutItem item)
    {
        super();
        this.item = item;
    }
    
    @Override
    public final void a(am animator)
    {
        item.notifyHomeChanged();
    }
}
