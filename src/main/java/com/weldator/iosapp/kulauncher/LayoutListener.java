/*
 * One-shot global layout listener. On the first layout pass it removes itself from the dock bar's
 * view tree observer and runs the callback.
 */
package com.weldator.iosapp.kulauncher;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Home home;
    final Runnable callback;
    
    LayoutListener(Home home, Runnable callback) {
        this.home = home; 
        this.callback = callback;
    }
    
    @Override
    final public void onGlobalLayout() {
        android.view.ViewTreeObserver observed = home.dockBar.getViewTreeObserver();
        // Removal comes before the callback, so later layout passes, including ones the callback
        // triggers, do not run it again.
        observed.removeGlobalOnLayoutListener(this);
        callback.run();
    }
    
}
