/*
 * Runnable tied to a Home that forwards run to a callback only when one is set; the constructor
 * shown leaves callback null.
 */
package com.weldator.iosapp.kulauncher;

final class CallbackRunnable implements Runnable {
    final Home home;
    final Runnable callback;
    CallbackRunnable(Home home) {
        this.home = home;
        callback = null;
    }
    
    @Override
    final public void run() {
        if(null != callback) {
            callback.run();
        }
    }
}
