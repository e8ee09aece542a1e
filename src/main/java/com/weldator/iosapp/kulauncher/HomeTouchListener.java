/*
 * Handles touches on the home workspace pages and chooses between scrolling pages, tapping an
 * icon, picking an icon up and dropping a held icon on a page or the dock. A down on a settled
 * page selects an icon and arms a timer whose task (PickupTask in drag mode, PageTurnTask
 * otherwise) later lifts the icon into the drag view; a move past a small slop, an up or a cancel
 * drops that timer. State is shared with those tasks through the package-visible timers and down
 * coordinates. It is shared with Home through pendingPageIndex and ignoreTouch, and through the
 * folder controller's pendingIndex, which a down must set before moves and ups are acted on.
 */
package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

final class HomeTouchListener implements View.OnTouchListener {
    final Home home;
    private Runnable pickupTask;
    private Runnable pageTurnTask;
    /**
     * Armed on a down in drag mode with 100 ms; PickupTask clears it when it runs, and a move
     * beyond the slop cancels it.
     */
    DelayedRunnable pickupTimer;
    /**
     * Armed on a down outside drag mode with 600 ms; PageTurnCallback only lifts the icon while
     * this is still non-null, so nulling it on up, cancel or move aborts a pending pickup.
     */
    DelayedRunnable longPressTimer;
    /**
     * Down position in view coordinates; PickupTask and PageTurnCallback pass it to startDrag as
     * the touch origin, and moves measure their slop from it.
     */
    float downX;
    float downY;
    /**
     * Workspace scroll offset captured on down; moves scroll to this value minus the finger
     * travel.
     */
    private int scrollStartX;

    HomeTouchListener(Home home) {
        this.home = home;
        this.pickupTask = new PickupTask(this);
        this.pageTurnTask = new PageTurnTask(this);
    }

    @Override
    public final synchronized boolean onTouch(View view, MotionEvent event) {
        boolean consumed;
        // While the first-start flag is set, every event is swallowed after the wallpaper cache is
        // cleared.
        if (Home.isFirstStart) {
            Home.clearStaticWallpaperCache();
            consumed = true;
        } else {
            // Any pending Home action is flushed before the event is interpreted, so the checks
            // below see current state.
            if (home.pendingAction != 0) {
                Home.flushPendingAction(home);
            }

            // While a locked-paging scroll animation runs, every event except ACTION_UP is
            // consumed so the animation is not disturbed.
            if (home.isScrollAnimating() && Home.isPagingLocked(home) && event.getAction() != MotionEvent.ACTION_UP) {
                consumed = true;
            } else if (home.folderController.isTransitioning()) {
                if (!home.isFolderMode() && home.isOutsideIconArea((int) event.getX(), (int) event.getY()) && event.getAction() != MotionEvent.ACTION_UP) {
                    if (home.longPressArmed && event.getAction() != MotionEvent.ACTION_DOWN) {
                        home.recommendManager.moveTo((int) event.getX(), (int) event.getY());
                    } else {
                        home.folderController.closeFolder();
                    }
                } else {
                    home.workspaceTouch.onTouch(view, event);
                }
                consumed = true;
            } else if (home.touchLock != 0) {
                consumed = true;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new down is ignored while the drag view still holds an item, so the
                        // drag in progress keeps its pointer.
                        if (home.recommendManager.hasItem()) {
                            return true;
                        }

                        // Recording this pointer id is what lets later move and up events through;
                        // events from other pointers are dropped by the id checks.
                        home.folderController.pendingIndex = event.getPointerId(0);
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        scrollStartX = home.workspaceScrollView.getScrollX();
                        // With paging locked, the start offset is clamped to [pageWidth,
                        // (childCount - 2) * pageWidth], so neither the first nor the last child
                        // becomes the resting page; for example, 5 children of 480 px clamp it to
                        // 480..1440.
                        if (Home.isPagingLocked(home)) {
                            if (home.isScrollAnimating()) {
                                home.scrollAnimator.cancel();
                            }

                            scrollStartX = Math.max(home.pageWidth, scrollStartX);
                            scrollStartX = Math.min((home.pageContainer.getChildCount() - 2) * home.pageWidth, scrollStartX);
                            home.workspaceScrollView.scrollTo(scrollStartX, 0);
                            return home.gestureDetector.onTouchEvent(event);
                        }

                        if (home.isScrollAnimating()) {
                            home.scrollAnimator.cancel();
                            return home.gestureDetector.onTouchEvent(event);
                        }

                        // Icons are only hit-tested when the workspace rests exactly on a page
                        // boundary at or past one page width; for example, scrollX 960 with
                        // pageWidth 480 gives page 2. A down in mid-scroll only feeds the gesture
                        // detector.
                        if (scrollStartX % home.pageWidth == 0 && scrollStartX >= home.pageWidth) {
                            int pageIndex = scrollStartX / home.pageWidth;
                            IconGridView2 page = home.getPageView(pageIndex);
                            if (page == null) {
                                return home.gestureDetector.onTouchEvent(event);
                            }

                            // In drag mode, a tap on an enabled, visible cell with no slide
                            // animation acts at once: shortcuts open the recommend dialog and
                            // other items are uninstalled. Any other hit selects the cell and
                            // starts a 100 ms pickup timer in place of any earlier one.
                            if (home.modeState.isDragInProgress()) {
                                PositionFlag flag = page.hitTestCell((int) downX, (int) downY);
                                if (flag == null) {
                                    return home.gestureDetector.onTouchEvent(event);
                                }

                                AppItem item = page.getIconAt(flag.index);
                                // A missing item, or one whose iconInfo is set and is not a
                                // FrameSprite, is consumed without any action.
                                if (item != null && (item.iconInfo == null || item.iconInfo instanceof FrameSprite)) {
                                    if (flag.enabled && !item.hidden && !item.disabled && item.slideAnimationHolder == null) {
                                        if (item instanceof ShortcutItem) {
                                            home.folderController.showRecommendDialog((ShortcutItem) item);
                                            return true;
                                        }

                                        if (item.disabled) {
                                            HomeFolderController folder = home.folderController;
                                            return true;
                                        }

                                        home.folderController.uninstallItem(item);
                                        return true;
                                    }

                                    page.selectIndex(flag.index);
                                    home.pendingPageIndex = pageIndex;
                                    if (pickupTimer != null) {
                                        pickupTimer.cancel();
                                    }

                                    pickupTimer = new DelayedRunnable(home.uiHandler, 100, pickupTask);
                                    return home.gestureDetector.onTouchEvent(event);
                                } else {
                                    return true;
                                }
                            } else {
                                // Outside drag mode, a hit selects the icon and starts the 600 ms
                                // long-press timer; a miss goes to the gesture detector.
                                if (!page.selectIconAt((int) downX, (int) downY)) {
                                    return home.gestureDetector.onTouchEvent(event);
                                }

                                home.pendingPageIndex = pageIndex;
                                longPressTimer = new DelayedRunnable(home.uiHandler, 600, pageTurnTask);
                                return true;
                            }
                        } else {
                            return home.gestureDetector.onTouchEvent(event);
                        }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // An up from a pointer other than the one recorded on down only resets
                        // ignoreTouch.
                        if (event.getPointerId(0) != home.folderController.pendingIndex) {
                            home.ignoreTouch = false;
                            return true;
                        }

                        home.folderController.pendingIndex = -1;
                        if (!home.modeState.isDragInProgress()) {
                            if (home.isScrollAnimating()) {
                                home.ignoreTouch = false;
                                return true;
                            }
                        } else if (home.recommendManager.hasItem()) {
                            if (!home.recommendManager.isDropping()) {
                                if (home.isScrollAnimating()) {
                                    home.folderController.dispatchDrop(false, null);
                                    home.ignoreTouch = false;
                                    return true;
                                }

                                float y = event.getY();
                                // ignoreTouch marks events routed here from the dock pager, whose
                                // y is offset by the background view's translation.
                                if (home.ignoreTouch) {
                                    y += ViewHelper.getTranslationY(home.backgroundScrollView);
                                }

                                if (y >= home.pageContainer.getHeight()) {
                                    home.dockBar.onDrop(event.getX(), y - home.dockBar.getTop());
                                } else {
                                    HomeFolderController folder = home.folderController;
                                    event.getX();
                                    event.getY();
                                    folder.handleDrop();
                                }

                                home.ignoreTouch = false;
                                return true;
                            }
                        } else if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }

                        // With no icon selected, the up is handled by the gesture detector if it
                        // accepts it; otherwise a partial page offset snaps to the nearer page.
                        // For example, pageWidth 480 and scrollX 1100 give offset 140 < 240, so it
                        // snaps back, while 1300 (offset 340) snaps forward.
                        if (home.pendingPageIndex < 0) {
                            boolean handled = home.gestureDetector.onTouchEvent(event);
                            if (handled) {
                                home.ignoreTouch = false;
                                return true;
                            }

                            int scrollX = home.workspaceScrollView.getScrollX();
                            int offset = scrollX % home.pageWidth;
                            if (offset > 0) {
                                int pageCount = home.pageContainer.getChildCount() - 2;
                                int maxScroll = pageCount * home.pageWidth;
                                if (scrollX <= maxScroll) {
                                    if (offset < home.pageWidth / 2) {
                                        Home.snapBackward(home, scrollX, offset);
                                    } else {
                                        Home.snapForward(home, scrollX, offset);
                                    }

                                    home.ignoreTouch = false;
                                    return true;
                                } else {
                                    home.overScroller.startScroll(scrollX, 0, -(scrollX - maxScroll), 0, 0x190);
                                    new ScrollerRunnable(home).start(home.overScroller);
                                    home.ignoreTouch = false;
                                    return true;
                                }
                            }

                            home.ignoreTouch = false;
                            return true;
                        }

                        // With an icon selected, a group opens as a folder and any other item
                        // launches unless drag mode is on.
                        IconGridView2 page = home.getPageView(home.pendingPageIndex);
                        int selectedIndex = page.getSelectedIndex();
                        AppItem item = page.getIconAt(selectedIndex);
                        if (item instanceof ItemGroup) {
                            home.folderController.openFolder(selectedIndex, false);
                        } else if (!home.modeState.isDragInProgress()) {
                            home.folderController.launchItem(item);
                        }

                        // There is no break: a completed tap falls through into the cancel cleanup
                        // below.
                        home.ignoreTouch = false;
                    // Cleanup shared by up and cancel: clear the selection, forget the pending
                    // page and the long press, and post a snap to the nearest page.
                    case MotionEvent.ACTION_CANCEL:
                        home.ignoreTouch = false;
                        IconGridView2 cancelledPage = home.getPageView(home.pendingPageIndex);
                        if (cancelledPage != null) {
                            cancelledPage.clearSelection();
                        }

                        home.pendingPageIndex = -1;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }

                        home.uiHandler.post(new HomeRefreshTask(this));
                        consumed = true;
                        break;
                    default:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // Events forwarded from the dock pager have coordinates shifted by the
                        // background translation and by half the width difference between the root
                        // frame and the page, so both are added back.
                        if (home.ignoreTouch) {
                            y += ViewHelper.getTranslationY(home.backgroundScrollView);
                            x += (home.rootFrame.getWidth() - home.config.pageWidth) / 2;
                        }

                        if (event.getPointerId(0) != home.folderController.pendingIndex) {
                            return true;
                        }

                        // While dragging a held item, a move above the workspace's bottom edge
                        // moves it over the pages. Below that edge, any pending drop animation is
                        // stopped and committed and the move goes to the dock.
                        if (home.modeState.isDragInProgress()) {
                            if (home.recommendManager.hasItem()) {
                                if (!home.recommendManager.isDropping()) {
                                    if (y < home.workspaceScrollView.getHeight()) {
                                        home.folderController.handleDragMove(x, y);
                                        return true;
                                    }

                                    home.folderController.stopAnimator();
                                    home.folderController.commitCurrentPendingDrop();
                                    home.dockBar.onDragMove(x, y - home.dockBar.getTop());
                                    return true;
                                }
                            } else if (home.pendingPageIndex >= 0) {
                                if (Math.abs(x - downX) <= home.config.dpToPx(3)) {
                                    return true;
                                }

                                home.getPageView(home.pendingPageIndex).clearSelection();
                                home.pendingPageIndex = -1;
                                if (pickupTimer != null) {
                                    pickupTimer.cancel();
                                    pickupTimer = null;
                                }
                            } else if (Math.abs((int) x - downX) >= 1.0F && !Home.isPagingLocked(home)) {
                                home.workspaceScrollView.invalidate();
                            }
                        } else if (home.pendingPageIndex >= 0) {
                            if (Math.abs(x - downX) <= home.config.dpToPx(3)) {
                                return true;
                            }

                            // Outside drag mode, leaving the 3 dp slop turns the move into a down
                            // for the gesture detector and moves downX here, so scrollStartX - x +
                            // downX equals scrollStartX and the page does not jump.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            downX = x;
                            home.getPageView(home.pendingPageIndex).clearSelection();
                            home.pendingPageIndex = -1;
                            if (longPressTimer != null) {
                                longPressTimer.cancel();
                                longPressTimer = null;
                            }
                        } else if (Math.abs((int) x - downX) >= 1.0F && !Home.isPagingLocked(home)) {
                            home.workspaceScrollView.invalidate();
                        }

                        // Locked paging follows the finger at half speed; for example, a 100 px
                        // drag moves the scroll 50 px. Otherwise the scroll tracks the finger one
                        // to one.
                        if (Home.isPagingLocked(home)) {
                            float dx = x - downX;
                            home.workspaceScrollView.scrollTo((int) ((float) scrollStartX - dx / 2.0F), 0);
                            home.gestureDetector.onTouchEvent(event);
                            return true;
                        }

                        home.workspaceScrollView.scrollTo((int) ((float) scrollStartX - x + downX), 0);
                        home.gestureDetector.onTouchEvent(event);
                        return true;
                }
            }
        }

        return consumed;
    }
}
