/*
 * Long-press task for a dock pager icon. With a pending dock page, it starts that page loading and
 * lifts the icon in PagerPageTurnCallback; with no pending page or no selection, it clears
 * dragTimer so that callback does nothing.
 */
package com.weldator.iosapp.kulauncher;

final class PagerPageTurnTask implements Runnable {
    final PagerTouchListener listener;

    PagerPageTurnTask(PagerTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.home.pendingDockPage < 0) {
            listener.dragTimer = null;
        } else {
            IconGridView2 dockPage = listener.home.getDockPageView(listener.home.pendingDockPage);
            if (dockPage.getSelectedIndex() < 0) {
                listener.dragTimer = null;
            }

            dockPage.startLoading(true, new PagerPageTurnCallback(this, dockPage));
        }
    }
}
