/*
 * Long-press task for a workspace icon. With a pending page, it starts that page loading and lifts
 * the icon in PageTurnCallback; with no pending page or no selected icon, it clears longPressTimer
 * so the callback does nothing.
 */
package com.weldator.iosapp.kulauncher;

final class PageTurnTask implements Runnable {
    final HomeTouchListener listener;

    PageTurnTask(HomeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.home.pendingPageIndex < 0) {
            listener.longPressTimer = null;
        } else {
            IconGridView2 page = listener.home.getPageView(listener.home.pendingPageIndex);
            if (page.getSelectedIndex() < 0) {
                listener.longPressTimer = null;
            }

            listener.home.getPageView(listener.home.pendingPageIndex).startLoading(true, new PageTurnCallback(this, page));
        }
    }
}
