/*
 * Sets the first workspace page's opacity to 255 when that page exists, then runs the optional
 * callback. The callback still runs when the page is missing.
 */
package com.weldator.iosapp.kulauncher;

final class ShowPageRunnable implements Runnable {
    final Home home;
    final Runnable callback;
    ShowPageRunnable(Home home, Runnable callback) {
        this.home = home;
        this.callback = callback;
    }
    
    @Override
    final public void run() {
        IconGridView2 gridView = home.getPageView(1);
        if(gridView != null) {
            gridView.setOpacity(255);
        }
        if(callback != null) callback.run();
    }
}
