/*
 * Runs after a selected workspace icon finishes loading; it lifts the icon into the drag view,
 * entering drag mode first if needed. It only acts while the listener's longPressTimer is still
 * set, so an up, cancel or move that cleared the timer in the meantime stops the pickup.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;

final class PageTurnCallback implements Runnable {
    final PageTurnTask task;
    final IconGridView2 page;

    PageTurnCallback(PageTurnTask task, IconGridView2 page) {
        this.task = task;
        this.page = page;
    }

    @Override
    public final void run() {
        // The timer is cleared before acting, so a second run finds it null and does nothing.
        if (task.listener.longPressTimer != null) {
            task.listener.longPressTimer = null;
            if (!task.listener.home.modeState.isDragInProgress()) {
                task.listener.home.modeState.onDragStart();
            }

            HomeTouchListener listener = task.listener;
            int index = page.getSelectedIndex();
            AppItem item = page.getIconAt(index);
            if (item != null) {
                if (item.iconInfo != null) {
                    item.iconInfo.handleDrop(listener.home.iconDragListener);
                }

                page.clearSelection();
                // The icon leaves its slot, whose index is recorded in pendingDropSlot. The drag
                // starts from the icon's point with the page's top translation added to y, and
                // pendingPageIndex is reset so the following up does not launch it.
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
