/*
 * Handles touches on the dock's background pager, whose pages of icons are scrolled, tapped,
 * picked up and reordered. Outside a folder transition, every event goes to the dock's own
 * listener. Inside one, coordinates are made relative to the workspace scroll view, and for hit
 * tests relative to the dock page by removing the centering offset and the background translation.
 * A down selects an icon and arms dragTimer for PagerPageTurnTask. While an item is held, moves
 * reorder icons around the empty slot and trigger edge paging; ups drop the held item into a slot
 * or launch a tapped icon, then snap the pager.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

final class PagerTouchListener implements View.OnTouchListener {
    final Home home;
    /**
     * Armed on a down, with 60 ms in drag mode and 600 ms otherwise; PagerPageTurnCallback only
     * lifts the icon while it is still set, so cancelling it on up or move aborts the pickup.
     */
    DelayedRunnable dragTimer;
    private Runnable longPressTask;
    private float downX;
    private float downY;
    /**
     * Last touch point relative to the workspace scroll view's screen position;
     * PagerPageTurnCallback uses it as the drag origin.
     */
    float touchX;
    float touchY;
    /**
     * Background pager scroll offset captured on down and used as the base for dock scrolling.
     */
    private int scrollStartX;

    PagerTouchListener(Home home) {
        this.home = home;
        this.longPressTask = new PagerPageTurnTask(this);
    }

    @Override
    public final synchronized boolean onTouch(View view, MotionEvent event) {
        // Events default to consumed; only the paths that return false hand them on.
        boolean consumed = true;
        if (Home.isFirstStart) {
            Home.clearStaticWallpaperCache();
        } else {
            if (home.pendingAction != 0) {
                Home.flushPendingAction(home);
            }

            // Action 1 is ACTION_UP: while the pager animates, only a lifting finger is let
            // through.
            if (home.isScrollAnimating() && event.getAction() != 1) {
                return true;
            }

            if (home.folderController.isTransitioning()) {
                // When nothing is held and no folder is open, the pager itself scrolls. A down
                // clamps the start to [pageWidth, (childCount - 2) * pageWidth], and while
                // dragging in the dock, a move scrolls at a third of the finger travel; for
                // example, 90 px moves it 30 px.
                if (!home.isFolderMode() && !home.recommendManager.hasItem()) {
                    if (Home.isDraggingInDock(home)) {
                        if (event.getAction() == 0) {
                            if (home.isScrollAnimating()) {
                                home.scrollAnimator.cancel();
                            }

                            this.scrollStartX = Math.max(home.config.pageWidth, this.scrollStartX);
                            this.scrollStartX = Math.min((home.backgroundPageContainer.getChildCount() - 2) * home.config.pageWidth, this.scrollStartX);
                            home.backgroundScrollView.scrollTo(this.scrollStartX, 0);
                        } else if (event.getAction() == 2) {
                            int[] location = new int[2];
                            home.workspaceScrollView.getLocationOnScreen(location);
                            float dx = event.getRawX() - (float) location[0] - downX;
                            home.backgroundScrollView.scrollTo((int) ((float) this.scrollStartX - dx / 3.0F), 0);
                            home.searchGestureDetector.onTouchEvent(event);
                            return true;
                        }
                    } else if (event.getAction() == 0 && home.isScrollAnimating()) {
                        home.scrollAnimator.cancel();
                    }

                    home.searchGestureDetector.onTouchEvent(event);
                }

                // From here on, a running scroll animation swallows every event except the up that
                // ends a held drag.
                if (home.isScrollAnimating() && (!home.recommendManager.hasItem() || event.getAction() != 1)) {
                    return true;
                }

                if (Home.isFirstStart) {
                    Home.clearStaticWallpaperCache();
                    return true;
                }

                if (home.isFolderMode() && !home.recommendManager.hasItem()) {
                    return true;
                }

                int pageIndex = home.currentPageIndex();
                IconGridView2 page = home.getPageView(pageIndex);
                // The dock page is the one nearest the scroll offset; with pageWidth 480, scrollX
                // 700 gives (700 + 240) / 480 = 1 and 730 gives 2. The last child is never chosen,
                // so landing on it steps back one.
                int dockIndex = (home.backgroundScrollView.getScrollX() + home.config.pageWidth / 2) / home.config.pageWidth;
                if (dockIndex == home.backgroundPageContainer.getChildCount() - 1) {
                    --dockIndex;
                }

                IconGridView2 dockPage = home.getDockPageView(dockIndex);
                int[] location = new int[2];
                // Raw screen coordinates minus the workspace scroll view's screen position give
                // touchX and touchY in that view's space.
                home.workspaceScrollView.getLocationOnScreen(location);
                touchX = event.getRawX() - (float) location[0];
                touchY = event.getRawY() - (float) location[1];
                // A non-up outside the icon area moves the armed drag view or closes the folder,
                // as in HomeTouchListener.
                if (!home.isFolderMode() && home.isOutsideIconArea((int) touchX, (int) touchY) && event.getAction() != 1) {
                    if (home.longPressArmed && event.getAction() != 0) {
                        home.recommendManager.moveTo((int) touchX, (int) touchY);
                    } else {
                        home.folderController.closeFolder();
                    }

                    return true;
                }

                switch (event.getAction()) {
                    case 0:
                        // A down while an item is held breaks out and returns false.
                        if (home.recommendManager.hasItem()) {
                            break;
                        }

                        // The pointer id recorded here gates every later up and move.
                        home.folderController.pendingIndex = event.getPointerId(0);
                        downX = touchX;
                        downY = touchY;
                        if (!home.isFolderMode() && !home.recommendManager.hasItem()) {
                            this.scrollStartX = home.backgroundScrollView.getScrollX();
                            AppItem item;
                            // In drag mode, a down on an enabled, visible cell with no slide
                            // animation acts at once: shortcuts open the recommend dialog,
                            // disabled items do nothing and others are uninstalled. Any other hit
                            // sets dragActive and, if an icon is selected, starts a 60 ms pickup
                            // timer.
                            if (home.modeState.isDragInProgress()) {
                                // Dock-page coordinates are x minus half the width difference
                                // between the root frame and the page, and y minus the background
                                // translation.
                                PositionFlag flag = dockPage.hitTestCell((int) touchX - (home.rootFrame.getWidth() - home.config.pageWidth) / 2, (int) (touchY - ViewHelper.getTranslationY(home.backgroundScrollView)));
                                if (flag != null) {
                                    item = dockPage.getIconAt(flag.index);
                                    if (flag.enabled && !item.hidden && item.slideAnimationHolder == null) {
                                        if (item instanceof ShortcutItem) {
                                            home.folderController.showRecommendDialog((ShortcutItem) item);
                                        } else if (item.disabled) {
                                            HomeFolderController folder = home.folderController;
                                        } else {
                                            home.folderController.uninstallItem(item);
                                        }
                                    } else {
                                        home.dragActive = true;
                                        if (dockPage.selectIconAt((int) touchX - (home.rootFrame.getWidth() - home.config.pageWidth) / 2, (int) (touchY - ViewHelper.getTranslationY(home.backgroundScrollView)))) {
                                            home.pendingDockPage = dockIndex;
                                            if (dragTimer != null) {
                                                dragTimer.cancel();
                                            }

                                            dragTimer = new DelayedRunnable(home.uiHandler, 60, longPressTask);
                                        }
                                    }
                                }
                            } else if (dockPage.selectIconAt((int) touchX - (home.rootFrame.getWidth() - home.config.pageWidth) / 2, (int) (touchY - ViewHelper.getTranslationY(home.backgroundScrollView)))) {
                                home.pendingDockPage = dockIndex;
                                dragTimer = new DelayedRunnable(home.uiHandler, 600, longPressTask);
                            }
                        }
                        break;
                    case 1:
                    case 3:
                    case 6:
                        // Only the pointer that started the gesture ends it; an up from another
                        // pointer returns false without changes.
                        if (event.getPointerId(0) == home.folderController.pendingIndex) {
                            home.folderController.pendingIndex = -1;
                            if (home.modeState.isDragInProgress()) {
                                int index;
                                // A drag ending inside a folder: under touch lock 16, the drag
                                // view's state becomes 5 and a cancelling drop is posted.
                                // Otherwise the item animates back to the dock page's empty slot
                                // and DragEndCallback stores it there.
                                if (home.isFolderMode()) {
                                    if (home.touchLock == 16) {
                                        home.recommendManager.state = 5;
                                        home.uiHandler.postDelayed(new CancelDragTask(this), 0L);
                                    } else {
                                        index = dockPage.getEmptySlot();
                                        Point point = dockPage.getIconPoint(index);
                                        home.recommendManager.animateBack(point.x, (int) ((float) point.y + ViewHelper.getTranslationY(home.backgroundScrollView)), new DragEndCallback(this, dockPage, index, page));
                                    }
                                } else {
                                    index = dockPage.getEmptySlot();
                                    // When the reported empty slot equals ScreenConfig.itemLimit
                                    // while an item is held, the icon at that slot is moved to
                                    // itemLimit - 1, and the held item aims at itemLimit - 1
                                    // instead.
                                    if (index == ScreenConfig.itemLimit && home.recommendManager.hasItem()) {
                                        dockPage.moveIconTo(ScreenConfig.itemLimit, ScreenConfig.itemLimit - 1, false);
                                        index = ScreenConfig.itemLimit - 1;
                                    }

                                    Point point = dockPage.getIconPoint(index);
                                    // The target x gets the centering offset added back before
                                    // animateBack; pending animations 4 and 5, which edge paging
                                    // starts during moves, are then cancelled.
                                    home.recommendManager.animateBack(point.x + (home.rootFrame.getWidth() - home.config.pageWidth) / 2, (int) ((float) point.y + ViewHelper.getTranslationY(home.backgroundScrollView)), new ItemAddedHandler(this, dockPage, index, page));
                                    home.folderController.cancelPendingAnimation(4);
                                    home.folderController.cancelPendingAnimation(5);
                                }

                                dockPage.clearSelection();
                                if (dragTimer != null) {
                                    dragTimer.cancel();
                                    dragTimer = null;
                                }
                            } else if (dockPage.getSelectedIndex() >= 0) {
                                AppItem item = dockPage.getSelectedApp();
                                home.folderController.launchItem(item);
                                dockPage.clearSelection();
                                home.pendingPageIndex = -1;
                                if (dragTimer != null) {
                                    dragTimer.cancel();
                                    dragTimer = null;
                                }
                            }

                            // A pager resting between pages is snapped. The previous page is
                            // chosen when the offset is under half a page, or when half a page
                            // more would reach maxScroll. For example, pageWidth 480 and 4
                            // children give maxScroll 1440, so scrollX 1300 (offset 340) still
                            // snaps back because 1540 >= 1440. Returns true only when the offset
                            // is nonzero.
                            int scrollX = home.backgroundScrollView.getScrollX();
                            int offset = scrollX % home.config.pageWidth;
                            if (offset > 0) {
                                int maxScroll = (home.backgroundPageContainer.getChildCount() - 1) * home.config.pageWidth;
                                if (scrollX < maxScroll) {
                                    if (offset < home.config.pageWidth / 2 || home.config.pageWidth / 2 + scrollX >= maxScroll) {
                                        home.scrollToPreviousFolderPage(scrollX, offset, null);
                                    } else {
                                        home.scrollToNextFolderPage(scrollX, offset, null);
                                    }
                                }

                                return true;
                            }

                            return false;
                        }

                        return false;
                    case 2:
                        if (event.getPointerId(0) == home.folderController.pendingIndex) {
                            if (home.modeState.isDragInProgress()) {
                                // A move during a drop animation is handed on untouched.
                                if (home.recommendManager.isDropping()) {
                                    return false;
                                }

                                // The held item follows the finger, and only a rectangle around
                                // the drag view is redrawn, padded by 6 dp on each side plus 4 dp
                                // more below.
                                if (home.recommendManager.hasItem()) {
                                    home.recommendManager.moveTo((int) touchX, (int) touchY);
                                    FrameLayout layout = home.rootFrame;
                                    DragView drag = home.recommendManager;
                                    int margin = drag.session.dpToPx(6);
                                    int bottomMargin = drag.session.dpToPx(4) + margin;
                                    layout.invalidate(new Rect(drag.dragView.getLeft() - margin, drag.dragView.getTop() - margin, drag.dragView.getRight() + margin, drag.dragView.getBottom() + bottomMargin));
                                }

                                if (!home.isFolderMode()) {
                                    // Moving outside the icon area with dragActive set marks the
                                    // source page pending and closes the folder; without
                                    // dragActive, the event is handed on.
                                    if (home.isOutsideIconArea((int) touchX, (int) touchY)) {
                                        if (home.dragActive) {
                                            page.markPending();
                                            home.folderController.closeFolder();
                                            return true;
                                        }

                                        consumed = false;
                                        return consumed;
                                    }

                                    home.longPressArmed = false;
                                    home.dragActive = true;
                                    // With nothing held, the selection survives up to 3 dp of
                                    // horizontal travel; beyond that, the selection and the pickup
                                    // timer are dropped and the move is handed on.
                                    if (!home.recommendManager.hasItem()) {
                                        if (Math.abs(touchX - downX) <= home.config.dpToPx(3)) {
                                            return true;
                                        }

                                        dockPage.clearSelection();
                                        if (dragTimer != null) {
                                            dragTimer.cancel();
                                            dragTimer = null;
                                        }

                                        return false;
                                    }

                                    // Packed result: upper 16 bits hold the direction, lower 16 bits the slot
                                    int slotIndex = dockPage.getDropPosition((int) touchX - (home.rootFrame.getWidth() - home.config.pageWidth) / 2 - home.config.getIconWidth() / 2, (int) (touchY - ViewHelper.getTranslationY(home.backgroundScrollView)));
                                    int direction;
                                    int targetIndex;
                                    // A negative result counts as direction 3 at the last icon.
                                    // The target is then adjusted around the empty slot: past it,
                                    // direction 0 steps back one and 3 keeps its place; at or
                                    // before it, 3 steps forward and 0 keeps its place; any other
                                    // direction gives -1, meaning no move. For example, empty slot
                                    // 2 with direction 0 at slot 5 moves the gap to 4.
                                    if (slotIndex < 0) {
                                        direction = 3;
                                        targetIndex = dockPage.getCount() - 1;
                                    } else {
                                        direction = slotIndex >> 16;
                                        targetIndex = slotIndex & '\uffff';
                                    }

                                    int emptySlot = dockPage.getEmptySlot();
                                    if (targetIndex > emptySlot) {
                                        if (direction == 0) {
                                            targetIndex = targetIndex - 1;
                                        } else if (direction != 3) {
                                            targetIndex = -1;
                                        }
                                    } else if (direction == 3) {
                                        targetIndex = targetIndex + 1;
                                    } else if (direction != 0) {
                                        targetIndex = -1;
                                    }

                                    // The shift is animated, and it is skipped when the gap
                                    // already sits at the target.
                                    if (targetIndex >= 0 && targetIndex != emptySlot) {
                                        dockPage.moveIconTo(emptySlot, targetIndex, true);
                                    }

                                    // After any reordering, other folder pages are compacted and
                                    // the folder pages are reflowed.
                                    HomeFolderController.compactOtherFolderPages(home.folderController);
                                    HomeFolderController.reflowFolderPages(home.folderController);
                                    // offsetX and right are the drag icon's left and right edges
                                    // relative to the page.
                                    int offsetX = home.recommendManager.getMarginLeft() - (home.rootFrame.getWidth() - home.config.pageWidth) / 2;
                                    int scrollX = home.backgroundScrollView.getScrollX();
                                    int right = home.config.getIconWidth() + offsetX;
                                    boolean left;
                                    if (offsetX < 0) {
                                        left = true;
                                    } else {
                                        left = false;
                                    }

                                    // Crossing the left edge while scrollX exceeds one page width,
                                    // or the right edge while scrollX is below (childCount - 2) *
                                    // pageWidth, starts animation 4 or 5. For example, pageWidth
                                    // 480, icon width 100 and offsetX 420 give right 520, which
                                    // can start 5. With the icon inside both edges, both
                                    // animations are cancelled.
                                    if (left || right > home.config.pageWidth) {
                                        if (left && scrollX > home.config.pageWidth || right > home.config.pageWidth && scrollX < (home.backgroundPageContainer.getChildCount() - 2) * home.config.pageWidth) {
                                            home.folderController.startAnimationIfChanged(left ? 4 : 5, 300, new Object[0]);
                                        }

                                        return true;
                                    }

                                    home.folderController.cancelPendingAnimation(4);
                                    home.folderController.cancelPendingAnimation(5);
                                    return true;
                                }

                                return true;
                            }

                            // Not dragging: a move within 5 dp on both axes keeps the selection
                            // and is handed on; a larger move drops the selection and the
                            // long-press timer.
                            if (dockPage.getSelectedIndex() >= 0) {
                                int slop = home.config.dpToPx(5);
                                if (Math.abs(touchX - downX) <= slop && Math.abs(touchY - downY) <= slop) {
                                    consumed = false;
                                    return consumed;
                                }

                                dockPage.clearSelection();
                                home.pendingPageIndex = -1;
                                if (dragTimer != null) {
                                    dragTimer.cancel();
                                    dragTimer = null;
                                }
                            }

                            return false;
                        }
                        break;
                }

                return false;
            } else {
                // Outside a folder transition, a held item sets ignoreTouch, which
                // HomeTouchListener reads to add back the background translation and centering
                // offset; the event then goes to the dock's own listener.
                if (home.recommendManager.hasItem()) {
                    home.ignoreTouch = true;
                }

                home.dockTouch.onTouch(view, event);
            }
        }

        return consumed;
    }
}
