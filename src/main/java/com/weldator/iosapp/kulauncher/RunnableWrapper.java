/*
 * Runnable that forwards run to its callback and does nothing when the callback is null; home is
 * held but not used in run.
 */
package com.weldator.iosapp.kulauncher;

final class RunnableWrapper implements Runnable {
    final Home home;
    final Runnable callback;
    
    RunnableWrapper(Home home, Runnable callback) {
        this.home = home;
        this.callback = callback;
    }
    
    @Override
    final public void run() {
        if (this.callback != null) {
            this.callback.run();
        }
    }
    
}
