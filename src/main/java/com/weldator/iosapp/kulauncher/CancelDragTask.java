/*
 * Runnable that PagerTouchListener posts to make the folder controller dispatch a drop with true
 * and no target.
 */
package com.weldator.iosapp.kulauncher;

final class CancelDragTask implements Runnable {
    final PagerTouchListener listener;

    CancelDragTask(PagerTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.home.folderController.dispatchDrop(true, null);
    }
}
