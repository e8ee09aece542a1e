/*
 * Drag-mode pickup run by HomeTouchListener's 100 ms timer: it clears the timer, then, if a page
 * is still pending, removes the selected icon from its slot and records the slot in
 * pendingDropSlot. The drag starts from the icon's point plus the page's top translation, with the
 * down position as the touch origin. Resetting pendingPageIndex keeps the later up from launching
 * the icon.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;

final class PickupTask implements Runnable {
    final HomeTouchListener listener;

    PickupTask(HomeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.pickupTimer = null;
        if (listener.home.pendingPageIndex >= 0) {
            IconGridView2 page = listener.home.getPageView(listener.home.pendingPageIndex);
            int index = page.getSelectedIndex();
            AppItem item = page.getIconAt(index);
            if (item != null) {
                if (item.iconInfo != null) {
                    item.iconInfo.handleDrop(listener.home.iconDragListener);
                }

                page.clearSelection();
                page.replaceIconAt(index, null);
                listener.home.pendingDropSlot = index;
                Point point = page.getIconPoint(index);
                DragView drag = listener.home.recommendManager;
                int x = point.x;
                int translateTop = page.getTranslateTop();
                drag.startDrag(item, x, point.y + translateTop, (int) listener.downX, (int) listener.downY);
                listener.home.pendingPageIndex = -1;
            }
        }
    }
}
