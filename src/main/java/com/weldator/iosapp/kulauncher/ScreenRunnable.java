/*
 * Deferred call that asks Home to show the screen at the index fixed when the runnable was built.
 */
package com.weldator.iosapp.kulauncher;

final class ScreenRunnable implements Runnable {
    
    final Home home;
    final int screenIndex;
    ScreenRunnable(Home home, int screenIndex) {
        this.home = home;
        this.screenIndex = screenIndex;
    }
    
    @Override
    final public void run() {
        home.showScreen(screenIndex);
    }
    
}
