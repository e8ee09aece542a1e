/*
 * Runnable posted after a workspace gesture ends, so the workspace snaps to its nearest page on a
 * later UI turn.
 */
package com.weldator.iosapp.kulauncher;

final class HomeRefreshTask implements Runnable {
    final HomeTouchListener listener;

    HomeRefreshTask(HomeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.home.snapToNearestPage();
    }
}
