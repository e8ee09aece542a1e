/*
 * Dock-pager counterpart of PageTurnCallback: once the selected dock icon finishes loading, it
 * lifts the icon into the drag view, provided dragTimer was not cleared meanwhile. The icon point
 * is shifted into root-frame coordinates before the drag starts. Lifting an icon off the page at
 * childCount - 2 also adds a new page, refreshes the edit layout and puts every page into jiggle
 * mode.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;

import com.nineoldandroids.view.ViewHelper;

final class PagerPageTurnCallback implements Runnable {
    final PagerPageTurnTask task;
    final IconGridView2 page;

    PagerPageTurnCallback(PagerPageTurnTask task, IconGridView2 page) {
        this.task = task;
        this.page = page;
    }

    @Override
    public final void run() {
        if (task.listener.dragTimer != null) {
            task.listener.dragTimer = null;
            if (!task.listener.home.modeState.isDragInProgress()) {
                task.listener.home.modeState.onDragStart();
            }

            PagerTouchListener listener = task.listener;
            int index = page.getSelectedIndex();
            AppItem item = page.getIconAt(index);
            if (item != null) {
                if (item.iconInfo != null) {
                    item.iconInfo.handleDrop(listener.home.iconDragListener);
                }

                page.clearSelection();
                page.replaceIconAt(index, null);
                Point point = page.getIconPoint(index);
                // Adds the centering offset between the root frame and the page width, and the
                // background view's vertical translation; this reverses the shift
                // PagerTouchListener subtracts when hit-testing dock pages.
                point.x += (listener.home.rootFrame.getWidth() - listener.home.config.pageWidth) / 2;
                point.y = (int) ((float) point.y + ViewHelper.getTranslationY(listener.home.backgroundScrollView));
                DragView drag = listener.home.recommendManager;
                int x = point.x;
                int translateTop = page.getTranslateTop();
                drag.startDrag(item, x, point.y + translateTop, (int) listener.touchX, (int) listener.touchY);
                listener.home.pendingPageIndex = -1;
                // When the icon came from the page at childCount - 2, another page is created, the
                // edit layout is refreshed and every child now in the container enters jiggle
                // mode.
                if (page == listener.home.backgroundPageContainer.getChildAt(listener.home.backgroundPageContainer.getChildCount() - 2)) {
                    listener.home.folderController.createNewPage();
                    Home.refreshEditLayout(listener.home);

                    for (int pageIndex = 0; pageIndex < listener.home.backgroundPageContainer.getChildCount(); ++pageIndex) {
                        ((IconGridView2) listener.home.backgroundPageContainer.getChildAt(pageIndex)).enterJiggleMode();
                    }
                }
            }
        }
    }
}
