/*
 * Runs the folder and drag-and-drop behaviour of the launcher's workspace, working almost entirely
 * on state held by the shared Home object. openFolder zooms the workspace towards the tapped
 * folder icon and lays the folder's items out on pages built in backgroundPageContainer.
 * closeFolder reverses the zoom and writes those pages back into the folder through
 * updateIconPositions. While an item is dragged, handleDragMove keeps a null placeholder cell in
 * home.pendingDropSlot and schedules at most one delayed action at a time through
 * startAnimationIfChanged; handleDrop then places the item, merges it into a folder or builds a
 * new folder. Item launching, the blurred wallpaper strip and a few delayed refreshes complete the
 * class.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.kulauncher.utilities.BlurUtils;
import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.activity.RecommendActivity;

import java.io.File;
import java.util.List;

public final class HomeFolderController {
    public boolean editing;
    private Bitmap cachedBitmap;
    private Bitmap scaledBitmap;
    public Bitmap wallpaperBitmap;
    public int pendingIndex;
    /**
     * Fractions of the zoomed view's own size, not pixels. openFolder sets them and closeFolder
     * reuses them, so the collapse shrinks around the same point the opening zoomed into.
     */
    float pivotX;
    float pivotY;
    /**
     * Copied from config.pageScale by openFolder. Both open and close also use its reciprocal for
     * the bottom bar, so it must not be zero.
     */
    float folderScale;
    public long animStartTime;
    public long animEndTime;
    public Runnable onAnimationEnd;
    IconGridView pendingPage;
    Runnable dragTimeoutTask;
    /**
     * A fraction of a page width, read only by getPageOffset.
     */
    float pageOffset;
    boolean enabled;
    /**
     * Uptime in milliseconds of the last call that updateIconThrottled let through.
     */
    long lastClickTime;
    PageSwitchRunnable dragListener;
    PageOffsetRunnable dropListener;
    /**
     * Together with animArgs and animator, describes the single pending delayed action.
     * handleDragMove uses kind 0 to move the placeholder (args: page, old slot, new slot), 1 and 2
     * to scroll left and right, and 3 to hover over an icon (args: that icon).
     */
    int animStateId;
    Object[] animArgs;
    DelayedRunnable animator;
    /**
     * When non-null, handleDrop takes the merge path: the drop goes into this icon or folder
     * instead of a cell. resetIconStates and the end of handleDrop clear it.
     */
    AppItem draggedItem;
    /**
     * While true, startAnimationIfChanged schedules nothing and resetIconStates does nothing.
     */
    boolean suppressed;
    public Interpolator interpolator;
    private Runnable animatorCallback;
    /**
     * The workspace page the folder was opened from. closeFolder dereferences it without a check,
     * so a successful openFolder must come before it.
     */
    IconGridView2 folderPage;
    IconGridView folderView;
    final Home home;

    /**
     * The value -1 marks that no index or animation state is pending. The helper runnables are
     * created once and bound to this controller. animatorCallback is the one runnable every
     * delayed action runs when its delay ends.
     */
    public HomeFolderController(Home home) {
        this.home = home;
        this.cachedBitmap = null;
        this.scaledBitmap = null;
        this.pendingIndex = -1;
        this.pivotX = 0.0F;
        this.pivotY = 0.0F;
        this.folderScale = 0.0F;
        this.pendingPage = null;
        this.dragTimeoutTask = new ResetDragRunnable(this);
        this.pageOffset = 0.0F;
        this.enabled = true;
        this.lastClickTime = 0L;
        this.dragListener = new PageSwitchRunnable(this);
        this.dropListener = new PageOffsetRunnable(this);
        this.animStateId = -1;
        this.draggedItem = null;
        this.suppressed = false;
        this.interpolator = new AccelerateInterpolator();
        this.animatorCallback = new PendingActionRunnable(this, home);
    }

    // Drops empty folder pages and scrolls back to a page that still exists.
    static void removeEmptyFolderPages(HomeFolderController controller) {
        // Child 0 and the last child are never tested or removed; only the pages between them are.
        // The loop walks backwards, so removing a view does not shift the pages still to be
        // checked. With 5 children it tests indices 3, 2 and 1.
        if (controller.home.backgroundPageContainer.getChildCount() - 2 >= 0) {
            for (int i = controller.home.backgroundPageContainer.getChildCount() - 2; i > 0; i--) {
                if (((IconGridView2) controller.home.backgroundPageContainer.getChildAt(i)).getIcons().size() == 0) {
                    controller.home.backgroundPageContainer.removeViewAt(i);
                }
            }
            int folderPageIndex = Home.getFolderPageIndex(controller.home);
            // Clamps the scroll target to the last remaining middle page. Example: folder page
            // index 3 and one page removed, leaving 4 children, gives min(2, 3) = 2, so the view
            // scrolls to 2 × pageWidth.
            int targetPage = Math.min(controller.home.backgroundPageContainer.getChildCount() - 2, folderPageIndex);
            controller.home.backgroundScrollView.scrollTo(targetPage * controller.home.config.pageWidth, 0);
        }
    }

    // Pushes overflowing icons of a folder page onto the following pages.
    static void reflowFolderPages(HomeFolderController controller) {
        // movedItem carries the last icon cut from an overfull page onto the front of the next
        // page, so overflow cascades one icon at a time.
        AppItem movedItem = null;
        int i = Home.getFolderPageIndex(controller.home);
        // Index 0 is the leading page, which never holds icons, so the walk starts at page 1 at
        // the earliest.
        if (i == 0) {
            i = 1;
        }
        for (; i < controller.home.backgroundPageContainer.getChildCount() - 1; i++) {
            IconGridView2 page = controller.home.getDockPageView(i);
            if (movedItem != null) {
                page.insertIconFirst(movedItem);
            }
            // Stops at the first page within ScreenConfig.itemLimit. Example: with a limit of 9, a
            // page holding 10 icons loses its tenth to the next page, and the walk continues only
            // if that page now exceeds 9.
            if (page.getCount() <= ScreenConfig.itemLimit) {
                break;
            }
            movedItem = page.removeIconAt(page.getCount() - 1);
        }
    }

    /**
     * Removes null cells from every middle page except the page at the folder page index. That
     * page is skipped, so any placeholder on it keeps its position.
     */
    static void compactOtherFolderPages(HomeFolderController controller) {
        for (int i = 1; i < controller.home.backgroundPageContainer.getChildCount() - 1; i++) {
            IconGridView2 page = controller.home.getDockPageView(i);
            if (page != controller.home.getDockPageView(Home.getFolderPageIndex(controller.home))) {
                page.removeNulls();
            }
        }
    }

    /**
     * Removes the null placeholder without disturbing the order of the other icons. It first moves
     * the placeholder to the end, then drops the last cell. Example: 5 cells with the slot at 2
     * moves cell 2 to 4, removes index 4 and leaves 4 cells. Negative slots do nothing.
     */
    final void commitPendingDrop(IconGridView2 page) {
        if (this.home.pendingDropSlot >= 0) {
            page.moveIconTo(this.home.pendingDropSlot, page.getCount() - 1, true);
            page.removeIconAt(page.getCount() - 1);
            this.home.pendingDropSlot = -1;
        }
    }

    /**
     * Sends the recommend screen a single string listing the packages of every
     * standalone-recommendation shortcut in the shortcut database.
     */
    private void startRecommendActivity() {
        Intent intent = new Intent(RecommendActivity.ACTION_RECOMMEND);
        StringBuilder packages = new StringBuilder();

        for (Long itemId : (List<Long>) this.home.shortcutDb.getShortcutIds()) {
            Intent itemIntent = this.home.shortcutDb.getShortcut(itemId, this.home.config).intent;
            if (itemIntent != null
                && "recommendAlone".equals(itemIntent.getStringExtra(ShortcutItem.EXTRA_TYPE))) {
                // Shortcuts whose recommendstate is 3 or 4 are left out. Every other name is
                // followed by a semicolon, giving "a.b;c.d;". With no match the extra is an empty
                // string.
                if (itemIntent.getIntExtra("recommendstate", 0) != 3 && itemIntent.getIntExtra("recommendstate", 0) != 4) {
                    packages.append(itemIntent.getStringExtra("recommendPackageName"));
                    packages.append(";");
                }
            }
        }

        intent.putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER", packages.toString());
        this.home.startActivity(intent);
    }

    /**
     * Asks the Application object for its Home rather than returning the field this controller was
     * built with.
     */
    public final Home getHome() {
        return ((Application) this.home.getApplication()).getHome();
    }

    /**
     * Runs on each drag move. It moves the drag view, then, only when the workspace rests exactly
     * on a page, decides from the hit result whether to move the placeholder, hover over an icon
     * or scroll at the screen edge.
     */
    public final void handleDragMove(float dragX, float dragY) {
        int newIndex = -1;
        this.home.recommendManager.moveTo((int) dragX, (int) dragY);
        this.home.dockBar.removeGapIcon();
        int currentScroll = this.home.workspaceScrollView.getScrollX();
        // A scroll that is animating, or not a multiple of pageWidth, means no single page is
        // under the finger, so nothing but the drag view moves.
        if (!this.home.isScrollAnimating() && currentScroll % this.home.pageWidth == 0) {
            int currentPageIndex = this.home.currentPageIndex();
            IconGridView2 currentPage = (IconGridView2) this.home.pageContainer.getChildAt(currentPageIndex);
            boolean isScrollEdge;
            boolean resetDragState;
            if (currentPage.getCount() > 0) {
                Point dragPos = this.home.recommendManager.getPosition();
                int result = currentPage.getDropPosition(dragPos.x, dragPos.y);
                int targetIndex;
                int action;
                // A negative hit means the finger is outside every cell. The placeholder is then
                // ensured at the end of the page, and only the edge-scroll check can act.
                if (result < 0) {
                    targetIndex = currentPage.getCount() - 1;
                    if (this.home.pendingDropSlot < 0) {
                        currentPage.addIconLast(null);
                        this.home.pendingDropSlot = currentPage.getCount() - 1;
                    }
                    action = 3;
                    isScrollEdge = true;
                } else {
                    // Low 16 bits hold the cell index, the high bits the drop zone.
                    targetIndex = result & 65535;
                    action = result >>> 16;
                    // The edge check is allowed only when the finger is over the placeholder cell
                    // itself.
                    isScrollEdge = this.home.pendingDropSlot == targetIndex;
                }

                // Zone 1 over a real icon schedules a hover action, unless the dragged item is a
                // folder, since folders are not merged. Zone 2, and every other non-0, non-3 zone,
                // drops any pending action.
                if (action != 0 && action != 3) {
                    if (action == 1) {
                        if (!(this.home.recommendManager.item instanceof ItemGroup)) {
                            AppItem item = currentPage.getIconAt(targetIndex);
                            if (item != null && item.iconInfo != null) {
                                // An icon that already has a SettleAnimation waits 500 ms before
                                // the hover fires; any other icon waits 200 ms.
                                int delay = item.iconInfo instanceof SettleAnimation ? 500 : 200;
                                startAnimationIfChanged(3, delay, new Object[]{item});
                                resetDragState = false;
                            } else {
                                stopAnimator();
                                resetDragState = true;
                            }
                        } else {
                            stopAnimator();
                            resetDragState = true;
                        }
                    } else {
                        if (action == 2) {
                            stopAnimator();
                        }
                        resetDragState = true;
                    }
                } else {
                    // In zones 0 and 3 a placeholder must exist before it can be moved, so one is
                    // appended if absent.
                    if (this.home.pendingDropSlot < 0) {
                        currentPage.addIconLast(null);
                        this.home.pendingDropSlot = currentPage.getCount() - 1;
                    }

                    // Works out where the placeholder should go. Example with 4 columns:
                    // placeholder at 2, target 5 in zone 0 gives column 1, so newIndex becomes 4.
                    // A target in column 0 leaves newIndex at -1, so no move is scheduled.
                    int column = targetIndex % ScreenConfig.columns;
                    if (action == 0 && this.home.pendingDropSlot < targetIndex) {
                        if (column > 0) {
                            newIndex = targetIndex - 1;
                        }
                    } else if (action == 3 && this.home.pendingDropSlot > targetIndex) {
                        if (column < ScreenConfig.columns - 1) {
                            newIndex = targetIndex + 1;
                        }
                    } else {
                        newIndex = targetIndex;
                    }

                    // The move is scheduled only if it changes the slot; otherwise the finger is
                    // treated as idle and the edge-scroll check runs.
                    if (newIndex >= 0 && this.home.pendingDropSlot != newIndex) {
                        startAnimationIfChanged(0, 200, new Object[]{currentPage, this.home.pendingDropSlot, newIndex});
                    } else {
                        isScrollEdge = true;
                    }
                    resetDragState = true;
                }
            } else {
                // A page with no icons gets no placeholder, and any stale slot is forgotten.
                this.home.pendingDropSlot = -1;
                isScrollEdge = true;
                resetDragState = true;
            }

            if (isScrollEdge) {
                int dragOffset = this.home.recommendManager.getMarginLeft();
                int iconWidth = this.home.config.getIconWidth();
                boolean scrollLeft = dragOffset < 0;
                boolean scrollRight = dragOffset + iconWidth > this.home.pageWidth;
                if (!scrollLeft && !scrollRight) {
                    cancelPendingAnimation(1);
                    cancelPendingAnimation(2);
                } else if (scrollLeft && currentScroll > this.home.pageWidth
                        || scrollRight && currentScroll < (this.home.pageContainer.getChildCount() - 2) * this.home.pageWidth) {
                    // Scrolling is allowed only away from the leading and trailing pages. Example:
                    // pageWidth 1080 and 5 children allow a right scroll while the scroll position
                    // is below 3 × 1080 = 3240, and a left scroll while it is above 1080.
                    startAnimationIfChanged(scrollLeft ? 1 : 2, 300, new Object[0]);
                }
            } else {
                cancelPendingAnimation(1);
                cancelPendingAnimation(2);
            }

            // Every path except a scheduled hover returns icons that were settling towards a hover
            // back to rest.
            if (resetDragState) {
                resetIconStates();
            }
        }
    }

    /**
     * Cancels the pending action only if it is of the given kind, so an edge-scroll cancel cannot
     * kill a pending placeholder move.
     */
    final void cancelPendingAnimation(int animState) {
        if (this.animator != null && this.animStateId == animState) {
            this.animator.cancel();
            this.animator = null;
            this.animArgs = null;
        }
    }

    /**
     * A non-negative index finishes with DropIconRunnable. A negative index first sets the page up
     * for the open folder and finishes with ScreenCleanupTask.
     */
    final void postForPage(int index, IconGridView2 page) {
        Runnable callback = index >= 0 ? new DropIconRunnable(this) : new ScreenCleanupTask(this, page);
        if (index < 0) {
            page.setupFolderOpen(this.home.gestureHelper);
        }

        // While a drag item is held in state 5, the item is dropped with animation and the
        // callback runs after placement. Otherwise the first null cell becomes the placeholder and
        // the callback runs at once.
        if (this.home.recommendManager.hasItem() && this.home.recommendManager.state == 5) {
            this.dispatchDrop(true, callback);
        } else {
            this.home.pendingDropSlot = page.getIndexNull();
            callback.run();
        }
    }

    /**
     * Works only when a current page exists. Dock folders read their position from the dock slot
     * shifted by the dock's vertical translation; page folders mark their cell as the page's
     * dragIndex.
     */
    public final void openFolder(int cellIndex, boolean isDock) {
        this.folderPage = this.home.currentPageView();
        if (this.folderPage != null) {
            this.home.folderOpenFlag = true;
            Point iconPos;
            ItemGroup iconItem;
            if (isDock) {
                iconPos = this.home.dockBar.getSlotPoint(cellIndex);
                iconPos.y = (int) (iconPos.y + com.nineoldandroids.view.ViewHelper.getTranslationY(this.home.dockBar));
                this.folderPage.dragIndex = -1;
                this.home.dockBar.highlightSlot = cellIndex;
                iconItem = (ItemGroup) this.home.dockBar.getIcon(cellIndex);
                this.home.dockBar.fadingOut = true;
            } else {
                iconPos = this.folderPage.getIconPoint(cellIndex);
                this.folderPage.dragIndex = cellIndex;
                this.home.dockBar.highlightSlot = -1;
                iconItem = (ItemGroup) this.folderPage.getIconAt(cellIndex);
            }

            this.folderPage.expanding = true;
            this.folderPage.invalidate();
            float iconLeft = iconPos.x;
            float iconRight = iconPos.x + this.home.config.getIconWidth();
            // screenCenterX1 and screenCenterX2 are the edges of a page-wide span centred in the
            // container.
            float screenCenterX1 = this.home.config.containerWidth / 2 - this.home.config.pageWidth / 2;
            float screenCenterX2 = this.home.config.containerWidth / 2 + this.home.config.pageWidth / 2;
            // The pivot is the point that stays fixed when the icon's span is scaled onto that
            // centred span. Example: container 1080, page 900 gives 90..990; an icon at 100..300
            // yields (300×90 − 100×990)/(300+90−100−990) = −72000/−700 ≈ 102.9 px, divided by 1080
            // ≈ 0.095.
            this.pivotX = (iconRight * screenCenterX1 - iconLeft * screenCenterX2) / (iconRight + screenCenterX1 - iconLeft - screenCenterX2)
                    / this.home.config.containerWidth;
            // The vertical span also uses pageWidth, matching the square pages made by
            // createNewPage.
            float screenCenterY1 = this.home.config.containerHeight / 2 - this.home.config.pageWidth / 2;
            float screenCenterY2 = this.home.config.containerHeight / 2 + this.home.config.pageWidth / 2;
            float iconTop = iconPos.y;
            float iconBottom = iconPos.y + this.home.config.getIconWidth();
            this.pivotY = (iconBottom * screenCenterY1 - iconTop * screenCenterY2) / (iconBottom + screenCenterY1 - iconTop - screenCenterY2)
                    / this.home.config.containerHeight;
            this.folderScale = this.home.config.pageScale;
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, which is why the pivots were divided by
            // the container size.
            ScaleAnimation zoomAnim = new ScaleAnimation(1.0F, this.folderScale, 1.0F, this.folderScale, 1, this.pivotX, 1, this.pivotY);
            zoomAnim.setDuration(500L);
            zoomAnim.setFillAfter(true);
            zoomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            zoomAnim.setAnimationListener(new FolderAnimationListener(this, isDock, iconItem));
            this.home.topBar.startAnimation(zoomAnim);
            this.home.bottomBar.setVisibility(View.VISIBLE);
            AlphaAnimation fadeAnim = new AlphaAnimation(0.0F, 1.0F);
            fadeAnim.setDuration(250L);
            // The bottom bar starts at the reciprocal scale and grows to its natural size around
            // the same pivot, so it appears to emerge from the icon while the top bar zooms in.
            ScaleAnimation scaleBack = new ScaleAnimation(1.0F / this.folderScale, 1.0F, 1.0F / this.folderScale, 1.0F, 1, this.pivotX, 1, this.pivotY);
            scaleBack.setDuration(500L);
            scaleBack.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimationSet bottomAnim = new AnimationSet(false);
            bottomAnim.addAnimation(fadeAnim);
            bottomAnim.addAnimation(scaleBack);
            bottomAnim.setFillAfter(true);
            this.home.bottomBar.startAnimation(bottomAnim);
            bottomAnim.startNow();
            this.folderPage.setPauseJiggleForFolder(true);
            AppItem clickedItem = isDock ? this.home.dockBar.getIcon(cellIndex) : this.folderPage.getIconAt(cellIndex);
            if (clickedItem instanceof ItemGroup) {
                // The folder's pages are rebuilt from scratch. Child 0 is an empty leading page,
                // then one page per group of items, then an empty trailing page.
                this.home.backgroundPageContainer.removeAllViews();
                this.home.gestureHelper = (ItemGroup) clickedItem;
                List<AppItem> folderItems = this.home.gestureHelper.getItems();
                // The buffer holds at most 9 items per page. Fill and clear use
                // ScreenConfig.itemLimit as the bound, so it must not exceed 9.
                AppItem[] pageItems = new AppItem[9];
                this.createNewPage();
                int itemCount = 0;
                int currentGroup = 0;
                for (AppItem item : folderItems) {
                    if (item != null) {
                        // The tens digit of badgeY is the page the item belonged to, as written by
                        // updateIconPositions. Example: badgeY 13 belongs to group 1.
                        int itemGroup = item.badgeY / 10;
                        // A change of group, or 9 collected items, flushes the buffer as a page.
                        // Cells past the collected count are nulled so items from the previous
                        // page do not leak in.
                        if (currentGroup != itemGroup || itemCount == 9) {
                            for (int i = itemCount; i < ScreenConfig.itemLimit; i++) {
                                pageItems[i] = null;
                            }

                            this.createNewPage().setIcons(pageItems);
                            itemCount = 0;
                        }

                        pageItems[itemCount] = item;
                        itemCount++;
                        currentGroup = itemGroup;
                    }
                }

                // Flushes the last partial page; an empty remainder adds no page.
                if (itemCount != 0) {
                    for (int i = itemCount; i < ScreenConfig.itemLimit; i++) {
                        pageItems[i] = null;
                    }

                    this.createNewPage().setIcons(pageItems);
                }

                this.createNewPage();
                if (this.home.modeState.isDragInProgress()) {
                    int nextFreeSlot = this.home.gestureHelper.computeNextIndex(this.home.config);
                    // During a drag, one more trailing page is added and the start page is derived
                    // from the folder's next index. Example: pageStep 100 and innerPad 10 give 320
                    // per page, so a next index of 700 selects page 2.
                    int perPageSlots = this.home.config.pageStep * 3 + this.home.config.innerPad * 2;
                    this.home.gestureHelper.pageIndex = nextFreeSlot / perPageSlots;
                    this.createNewPage();
                } else {
                    this.home.gestureHelper.pageIndex = 0;
                }

                // The +1 skips the leading empty page at child 0.
                this.home.backgroundScrollView.scrollTo((this.home.gestureHelper.pageIndex + 1) * this.home.config.pageWidth, 0);
                Home.refreshFolderState(this.home);
            }

            // State 8 is one of the three states isTransitioning reports.
            this.home.workspaceState = 8;
        }
    }

    /**
     * Drag state is cleared before the uninstall screen opens, which it is asked to do through
     * ACTION_DELETE with a package: URI.
     */
    public final void uninstallItem(AppItem appItem) {
        Home.clearDragState(this.home);
        Intent uninstall = new Intent("android.intent.action.DELETE");
        uninstall.setData(Uri.parse("package:" + appItem.getPackageName2()));
        this.home.startActivity(uninstall);
    }

    /**
     * Skipped only when a transition is under way for this very folder. A folder without an
     * animation gets a FrameSprite, and that FrameSprite is then wrapped in a SettleAnimation.
     */
    public final void expandFolder(ItemGroup folderItem) {
        if (!this.isTransitioning() || folderItem != this.home.gestureHelper) {
            DragItemAnimation anim = folderItem.iconInfo;
            if (anim == null) {
                anim = new FrameSprite(this.home.config, folderItem);
            }

            int baseIndex = folderItem.computeNextIndex(this.home.config);
            if (anim instanceof FrameSprite) {
                SettleAnimation settle = new SettleAnimation(folderItem, (FrameSprite) anim);
                folderItem.iconInfo = settle;
                settle.startSettleTo(0, true, null, baseIndex);
            } else if (anim instanceof SettleAnimation) {
                ((SettleAnimation) anim).startSettleTo(0, true, null, baseIndex);
            }
        }
    }

    /**
     * Lets through at most one call per second of uptime. Example: calls at 5000, 5500 and 6100 ms
     * run, skip and run.
     */
    public final void updateIconThrottled(DragItemAnimation anim) {
        if (SystemClock.uptimeMillis() - this.lastClickTime > 1000L) {
            anim.handleDrop(this.home.iconDragListener);
            this.lastClickTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * The message resource depends on whether the shortcut is a standalone recommendation. The
     * positive button hands the shortcut to RemoveShortcutClickListener; the negative button only
     * closes the dialog.
     */
    public final void showRecommendDialog(ShortcutItem shortcutItem) {
        Intent intent = shortcutItem.intent;
        int messageResId;
        if (intent == null || !"recommendAlone".equals(intent.getStringExtra(ShortcutItem.EXTRA_TYPE))) {
            messageResId = 2131231140;
        } else {
            messageResId = 2131231128;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.home);
        dialogBuilder.setTitle(shortcutItem.getLabel());
        dialogBuilder.setMessage(messageResId);
        dialogBuilder.setPositiveButton(android.R.string.yes, new RemoveShortcutClickListener(this, shortcutItem));
        dialogBuilder.setNegativeButton(android.R.string.no, null);
        dialogBuilder.show();
    }

    /**
     * The preview runnable fires 500 ms later on the UI handler.
     */
    public final void postFolderPreview(IconGridView2 iconGridView2, Rect rect) {
        this.home.uiHandler.postDelayed(new ScreenBoundsRunnable(this, iconGridView2, rect), 500L);
    }

    /**
     * Puts the dragged item into a real cell on the current page. It prefers an existing null
     * cell, then an appended one, and otherwise falls back to the first free slot anywhere.
     * postDrop, if given, runs once the item is placed.
     */
    public final void dispatchDrop(boolean animate, Runnable postDrop) {
        // During a page scroll outside any folder transition, no page is stable, so the item goes
        // straight to the first free slot.
        if (this.home.isScrollAnimating() && !this.isTransitioning()) {
            AppItem dragItem = this.home.recommendManager.takeItem();
            this.home.addItemToFirstFreeSlot(dragItem);
            if (postDrop != null) {
                postDrop.run();
            }
        } else {
            synchronized (this.home.pendingDropSlot) {
                IconGridView2 currentPage = this.home.currentPageView();
                this.home.pendingDropSlot = currentPage.getIndexNull();
                // A page with no null cell but fewer than maxCells cells grows by one null cell,
                // which becomes the target.
                if (this.home.pendingDropSlot < 0 && currentPage.getCount() < ScreenConfig.maxCells) {
                    this.home.pendingDropSlot = currentPage.getCount();
                    currentPage.addIconLast(null);
                }

                // A full page sends the item to the first free slot elsewhere.
                if (this.home.pendingDropSlot < 0) {
                    AppItem dragItem = this.home.recommendManager.takeItem();
                    this.home.addItemToFirstFreeSlot(dragItem);
                    if (postDrop != null) {
                        postDrop.run();
                    }
                } else {
                    DropCallback dropCallback = new AppendCellCallback(this, currentPage, postDrop);
                    // With animate, the drag view flies to the target cell and AppendCellCallback
                    // places the item on arrival; without it, the item is placed immediately.
                    if (animate) {
                        Point cellPos = currentPage.getIconPoint(this.home.pendingDropSlot);
                        this.home.recommendManager.animateBack(cellPos.x, cellPos.y, dropCallback);
                    } else {
                        dropCallback.accept(this.home.recommendManager.takeItem());
                    }
                }
            }
        }
    }

    /**
     * Returns false and leaves any running timer untouched when suppressed, or when an action of
     * the same kind with equal arguments is already pending. Otherwise it restores settling icons,
     * replaces the timer with a fresh delay, records the kind and arguments, and returns true.
     */
    final boolean startAnimationIfChanged(int stateId, int delayMs, Object[] args) {
        if (this.suppressed) {
            return false;
        }
        if (this.animator != null) {
            if (this.animStateId == stateId) {
                int existingLen = this.animArgs == null ? 0 : this.animArgs.length;
                if (existingLen == args.length) {
                    boolean same = true;

                    for (int i = 0; i < existingLen; i++) {
                        if (this.animArgs[i] == null && this.animArgs[i] == args[i]
                                || this.animArgs[i] != null && !this.animArgs[i].equals(args[i])) {
                            same = false;
                        }
                    }

                    if (same) {
                        return false;
                    }
                }
            }

            // A different action supersedes the old one, so icons animated for it are settled back
            // before its timer is cancelled.
            this.resetIconStates();
            this.animator.cancel();
        }

        this.animator = new DelayedRunnable(this.home.uiHandler, delayMs, this.animatorCallback);
        this.animStateId = stateId;
        this.animArgs = args;
        return true;
    }

    /**
     * True only when the given page is the page at the current index, with index 0 treated as 1.
     */
    public final boolean isAdjacentToCurrent(IconGridView2 iconGridView2) {
        int startIndex = this.home.currentPageIndex();
        if (startIndex == 0) {
            startIndex = 1;
        }

        IconGridView2 previousPage = this.home.getPageView(startIndex);
        return previousPage != null && previousPage == iconGridView2;
    }

    /**
     * Example: with pageOffset 0.25 the current page gets −0.25 and the next page 0.75; every
     * other page gets 0.
     */
    public final float getPageOffset(IconGridView2 iconGridView2) {
        if (this.home.currentPageView() == iconGridView2) {
            return -1.0F * this.pageOffset;
        } else {
            return this.home.getPageView(this.home.currentPageIndex() + 1) == iconGridView2 ? 1.0F - this.pageOffset : 0.0F;
        }
    }

    /**
     * Returns the strip of wallpaper used behind the dock. The cached blur is reused unless the
     * wallpaper is dirty or lite mode is on.
     */
    public final Bitmap getWallpaperBitmap() {
        if (!this.home.wallpaperDirty && !this.home.liteMode && this.cachedBitmap != null) {
            return this.cachedBitmap;
        } else {
            try {
                int viewHeight = this.home.config.cellHeight;
                // The strip is one cell tall plus 8 dp. Example: cellHeight 300 at density 3 gives
                // 324 px.
                int blurHeight = viewHeight + this.home.config.dpToPx(8);
                if (!this.home.liteMode && BlurUtils.nativeLoaded) {
                    Bitmap fullWallpaper = this.home.captureWallpaperBitmap();
                    if (this.home.wallpaperSnapshot != null) {
                        this.home.wallpaperSnapshot.recycle();
                        this.home.wallpaperSnapshot = null;
                    }

                    // Crops the bottom blurHeight rows of the full wallpaper, then stretches them
                    // to the container width if needed.
                    this.home.wallpaperSnapshot = Bitmap.createBitmap(fullWallpaper, 0, fullWallpaper.getHeight() - blurHeight, fullWallpaper.getWidth(),
                            blurHeight, null, true);
                    if (this.home.wallpaperSnapshot != null) {
                        if (this.home.wallpaperSnapshot.getWidth() != this.home.config.containerWidth) {
                            this.home.wallpaperSnapshot = BitmapUtils.scaleBitmap(this.home.wallpaperSnapshot, this.home.config.containerWidth,
                                    this.home.wallpaperSnapshot.getHeight());
                        }

                        // The cached bitmap is created once and afterwards rescaled to the
                        // snapshot size, then overwritten by the blur of the snapshot.
                        if (this.cachedBitmap == null) {
                            this.cachedBitmap = Bitmap.createBitmap(this.home.wallpaperSnapshot.getWidth(), this.home.wallpaperSnapshot.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                        } else {
                            this.cachedBitmap = Bitmap.createScaledBitmap(this.cachedBitmap, this.home.wallpaperSnapshot.getWidth(),
                                    this.home.wallpaperSnapshot.getHeight(), true);
                        }

                        BlurUtils.blurBitmap(this.home.wallpaperSnapshot, this.cachedBitmap);
                        this.home.wallpaperDirty = false;
                    }

                    // Both the snapshot and the full capture are recycled once the blur is done;
                    // only cachedBitmap survives.
                    this.home.wallpaperSnapshot.recycle();
                    this.home.wallpaperSnapshot = null;
                    fullWallpaper.recycle();
                    return this.cachedBitmap;
                } else {
                    // Without blur support or in lite mode, a fixed texture is scaled once to the
                    // root width and kept in scaledBitmap.
                    if (this.scaledBitmap == null) {
                        Bitmap wallpaper = BitmapUtils.decodeResource(this.home, R.drawable.gaussian_fuzzy_texture);
                        this.scaledBitmap = Bitmap.createScaledBitmap(wallpaper, this.home.rootFrame.getWidth(), blurHeight, true);
                        this.home.wallpaperDirty = false;
                    }

                    return this.scaledBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure logs the error and returns the last cached blur, which is null if none
            // was ever made.
            return this.cachedBitmap;
        }
    }

    /**
     * Launches nothing while the workspace sits between pages or when there is no item. The checks
     * run in order: Play Store, recommend activity, browser, special shortcut types, then a plain
     * start of the item's intent.
     */
    public final void launchItem(AppItem appItem) {
        if (this.home.workspaceScrollView.getScrollX() % this.home.pageWidth != 0 || appItem == null) {
            return;
        }

        try {
            if (appItem.intent != null) {
                String pkg = appItem.getPackageName2();
                String cls = appItem.getClassName2();
                if (DefaultAppResolver.isPlayStore(pkg)) {
                    // A copy of the intent gets the go_ms_from extra, so the item's own intent is
                    // left as it was.
                    Intent marketIntent = new Intent(appItem.intent);
                    marketIntent.putExtra("go_ms_from", "from_desktop");
                    this.home.startActivity(marketIntent);
                } else if (Home.iconCache.isRecommendActivity(pkg, cls)) {
                    startRecommendActivity();
                } else if (DefaultAppResolver.isBrowser(pkg)) {
                    Intent browserIntent = new Intent(appItem.intent);
                    browserIntent.setFlags(335544320);
                    this.home.startActivity(browserIntent);
                } else if (appItem instanceof ShortcutItem) {
                    if (((ShortcutItem) appItem).getType().equals(ShortcutItem.TYPE_RECOMMEND)) {
                        ((ShortcutItem) appItem).setHome(this.home);
                        Context ctx = this.home;
                        ShortcutItem shortcut = (ShortcutItem) appItem;
                        // recommendstate 0 and 1 hand the tap to the shortcut. State 2 opens the
                        // file at the local path with the package-archive MIME type. Any other
                        // state does nothing.
                        switch (shortcut.intent.getIntExtra("recommendstate", 0)) {
                            case 0:
                            case 1:
                                shortcut.onRecommendTapped();
                                break;

                            case 2:
                                File file = new File(com.weldator.recommend.RecommendManager.getLocalIconPath(ctx, shortcut.getPackageName2()));
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                ctx.startActivity(intent);
                                break;

                            default:
                                break;
                        }
                    } else if (((ShortcutItem) appItem).getType().equals(ShortcutItem.TYPE_CLEAN_MEMORY)) {
                        ((ShortcutItem) appItem).setHome(this.home);
                        ((ShortcutItem) appItem).cleanMemory(this.home);
                    } else {
                        // a shortcut added from a picker: its own intent
                        this.home.startActivity(appItem.intent);
                    }
                } else {
                    this.home.startActivity(appItem.intent);
                }
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.home, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the last page before the trailing child holds icons, a new page is added in jiggle mode
     * and the indicator updated, so an empty page stays at the end while editing.
     */
    final void checkEmptyLastPage() {
        if (this.home.getPageView(this.home.pageContainer.getChildCount() - 2).getCount() > 0) {
            this.home.addNewPage().enterJiggleMode();
            this.home.updatePageIndicator();
        }
    }

    /**
     * Frees bitmaps of every middle page except the current page, the one after it and the given
     * page.
     */
    public final void hideNonAdjacentPages(IconGridView2 iconGridView2) {
        int currentPageIndex = this.home.currentPageIndex();

        for (int i = 1; i < this.home.pageContainer.getChildCount() - 1; i++) {
            if (i != currentPageIndex && i != currentPageIndex + 1) {
                IconGridView2 pageView = this.home.getPageView(i);
                if (pageView != iconGridView2) {
                    pageView.releaseBitmaps();
                }
            }
        }
    }

    /**
     * Unlike cancelPendingAnimation, drops the pending action whatever its kind.
     */
    public final void stopAnimator() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
            this.animArgs = null;
        }
    }

    /**
     * Clears the hover target, resumes the drag view and sends every SettleAnimation on the
     * current page and in the dock back to rest, where target -1 means no hover.
     */
    public final void resetIconStates() {
        if (this.suppressed) {
            return;
        }
        this.draggedItem = null;
        this.home.recommendManager.resume();
        IconGridView2 currentPage = this.home.currentPageView();

        for (int i = 0; i < currentPage.getCount(); i++) {
            AppItem icon = currentPage.getIconAt(i);
            if (icon != null && icon.iconInfo != null) {
                DragItemAnimation animation = icon.iconInfo;
                if (animation instanceof SettleAnimation) {
                    ((SettleAnimation) animation).startSettle(-1, true, null);
                }
            }
        }

        for (int i = 0; i < this.home.dockBar.getCount(); i++) {
            AppItem dockIcon = this.home.dockBar.getIcon(i);
            if (dockIcon != null && dockIcon.iconInfo != null) {
                DragItemAnimation dragItemAnim = dockIcon.iconInfo;
                if (dragItemAnim instanceof SettleAnimation) {
                    ((SettleAnimation) dragItemAnim).startSettle(-1, true, null);
                }
            }
        }
    }

    /**
     * Finishes a drag. With no hover target, the item goes into the cell under the finger, the end
     * of the page, or elsewhere. With a hover target, the item merges into that folder or forms a
     * new folder with that icon.
     */
    public final void handleDrop() {
        this.stopAnimator();
        int currentPageIndex = this.home.currentPageIndex();
        // Page 0 is the leading page, so a drop there lands on page 1.
        if (currentPageIndex == 0) {
            currentPageIndex = 1;
        }

        IconGridView2 nextPage = this.home.getPageView(currentPageIndex);
        SettleAnimation settleAnim;
        int iconIndex;
        if (this.draggedItem == null) {
            synchronized (this.home.pendingDropSlot) {
                Point dragPos = this.home.recommendManager.getPosition();
                int dropIndex = nextPage.getDropPosition(dragPos.x, dragPos.y);
                if (dropIndex >= 0) {
                    dropIndex &= 65535;
                    // A hit past the last cell drops nothing and leaves the drag as it is.
                    if (dropIndex >= nextPage.getCount()) {
                        return;
                    }

                    if (nextPage.getIconAt(dropIndex) != null) {
                        // An occupied target is freed by moving the placeholder, or the end of the
                        // page when there is none, into the target cell, which shifts the icons
                        // between.
                        int fromIndex = this.home.pendingDropSlot >= 0 ? this.home.pendingDropSlot : nextPage.getCount();
                        nextPage.moveIconTo(fromIndex, dropIndex, true);
                    }

                    this.home.pendingDropSlot = -1;
                    nextPage.setIconSlot(dropIndex, this.home.recommendManager.takeItem());
                    this.checkEmptyLastPage();
                    currentPageIndex = this.home.currentPageIndex();
                    AppItem movedItem = null;
                    if (currentPageIndex == 0) {
                        currentPageIndex = 1;
                    }

                    // The drop can push a page past maxCells, so overflow cascades: each page's
                    // last icon moves to the front of the next page until one fits.
                    for (int i = currentPageIndex; i < this.home.pageContainer.getChildCount() - 1; i++) {
                        nextPage = this.home.getPageView(i);
                        if (movedItem != null) {
                            nextPage.insertIconFirst(movedItem);
                        }

                        if (nextPage.getCount() <= ScreenConfig.maxCells) {
                            break;
                        }

                        movedItem = nextPage.removeIconAt(nextPage.getCount() - 1);
                    }
                } else {
                    // A miss with room left removes the placeholder first, so getIconPoint(count)
                    // is the new end cell where the drag view lands.
                    if (nextPage.getCount() < ScreenConfig.maxCells) {
                        this.commitPendingDrop(nextPage);
                        Point cellPos = nextPage.getIconPoint(nextPage.getCount());
                        this.home.recommendManager.animateBack(cellPos.x, cellPos.y, new AddToScreenCallback(this, nextPage));
                        return;
                    }

                    // A miss on a full page places the item without animation through
                    // dispatchDrop.
                    this.dispatchDrop(false, null);
                }
            }
        } else {
            // The hover's second step resumes the drag view; the drop still goes into the hovered
            // icon or folder.
            this.home.recommendManager.suspend();
            if (this.draggedItem instanceof ItemGroup) {
                ItemGroup folderItem = (ItemGroup) this.draggedItem;
                if (folderItem.iconInfo != null && folderItem.iconInfo instanceof SettleAnimation) {
                    iconIndex = nextPage.indexOfIcon(this.draggedItem);
                    if (iconIndex >= 0) {
                        Point iconCell = this.home.config.cellPosition(iconIndex);
                        // The drag view aims at the cell the next folder item would take inside
                        // the folder icon, raised by the folder's next index.
                        Point insertPos = ItemGroup.getCellPosition(this.home.config, folderItem.getItemCount());
                        int baseIndex = folderItem.computeNextIndex(this.home.config);
                        this.home.recommendManager.animateToDropTarget(iconCell.x + insertPos.x, iconCell.y + insertPos.y - baseIndex,
                                new AddToFolderCallback(this, folderItem, nextPage));
                    }
                }
            } else {
                AppItem draggedIcon = this.draggedItem;
                if (draggedIcon.iconInfo != null && draggedIcon.iconInfo instanceof SettleAnimation) {
                    settleAnim = (SettleAnimation) draggedIcon.iconInfo;
                    iconIndex = nextPage.indexOfIcon(this.draggedItem);
                    if (iconIndex >= 0) {
                        // A locked folder is created holding the hovered icon. The dragged item is
                        // added when PlaceInFolderCallback runs after the flight, aimed at the
                        // folder's cell 1.
                        ItemGroup newFolder = this.home.shortcutDb.createFolder(Home.allocateFolderId(this.home, this.home.recommendManager.item, draggedIcon));
                        newFolder.locked = true;
                        newFolder.insertItem(draggedIcon);
                        newFolder.iconInfo = new FrameSprite(this.home.config, newFolder);
                        Point iconCell = this.home.config.cellPosition(iconIndex);
                        Point insertPos = ItemGroup.getCellPosition(this.home.config, 1);
                        settleAnim.startSettle(0, false, null);
                        this.home.recommendManager.animateToDropTarget(iconCell.x + insertPos.x, iconCell.y + insertPos.y, new PlaceInFolderCallback(this, nextPage, iconIndex, newFolder, settleAnim));
                    }
                }
            }

            // Cleared whatever the outcome, even when the hovered icon was no longer on the page.
            this.draggedItem = null;
        }
    }

    /**
     * Appends a square page, pageWidth by pageWidth, to the folder page container and returns it.
     * Its shadow is off when the hideShadow preference is set.
     */
    final IconGridView2 createNewPage() {
        IconGridView newPage = new IconGridView(this.home);
        newPage.initialize(this.home.config, this.home.dockIconBuffer, this.home.iconRenderer, this.home.folderIconBuffer,
                this.home.iconDragListener, this.home.folderController);
        newPage.setShadowType(this.home.prefs.getBoolean("hideShadow", false) ? 0 : 1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            this.home.config.pageWidth, this.home.config.pageWidth);
        this.home.backgroundPageContainer.addView(newPage, this.home.backgroundPageContainer.getChildCount(), layoutParams);
        return newPage;
    }

    /**
     * Rebuilds the open folder's item list from the folder pages, skipping child 0 and dropping
     * null cells, so closeFolder must call it before the pages are discarded.
     */
    public final void updateIconPositions() {
        if (this.home.gestureHelper != null) {
            this.home.gestureHelper.removeAllItems();

            for (int i = 1; i < this.home.backgroundPageContainer.getChildCount(); i++) {
                IconGridView child = (IconGridView) this.home.backgroundPageContainer.getChildAt(i);
                child.removeNulls();
                List<AppItem> icons = child.getIcons();

                for (int j = 0; j < icons.size(); j++) {
                    AppItem icon = (AppItem) icons.get(j);
                    // Stores the page in the tens digit, matching the badgeY / 10 grouping in
                    // openFolder. Example: the third icon on child 2 gets 2 + 10 = 12.
                    icon.badgeY = j + (i - 1) * 10;
                    this.home.gestureHelper.addItem(icon);
                }
            }
        }
    }

    /**
     * Only during a drag, or when the current page has pending changes, are the folder's animation
     * and bitmap rebuilt and the pending mark cleared.
     */
    final void refreshFolderIcons() {
        IconGridView2 currentPage = this.home.currentPageView();
        if (this.home.modeState.isDragInProgress() || currentPage != null && currentPage.isPending()) {
            if (this.home.gestureHelper.iconInfo != null) {
                this.home.gestureHelper.iconInfo.handleDrop(this.home.iconDragListener);
            }

            this.home.gestureHelper.buildBitmap(this.home.config);
            if (currentPage != null) {
                currentPage.clearPending();
            }
        }
    }

    /**
     * Reverses openFolder around the same pivots. The top bar shrinks from folderScale back to 1.
     * The bottom bar grows to the reciprocal and fades out after 250 ms for 166 ms, without
     * keeping its final state.
     */
    public final void closeFolder() {
        this.folderPage.collapsing = true;
        this.folderPage.invalidate();
        this.home.dockBar.fadingIn = true;
        this.home.dockBar.invalidate();
        this.folderPage.setPauseJiggleForFolder(true);
        ScaleAnimation collapseTopAnim = new ScaleAnimation(this.folderScale, 1.0F, this.folderScale, 1.0F, 1, this.pivotX, 1, this.pivotY);
        collapseTopAnim.setDuration(500L);
        collapseTopAnim.setFillAfter(true);
        collapseTopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseTopAnim.setAnimationListener(new FolderAnimationListener2(this));
        this.home.topBar.startAnimation(collapseTopAnim);
        ScaleAnimation collapseBottomScale = new ScaleAnimation(1.0F, 1.0F / this.folderScale, 1.0F, 1.0F / this.folderScale, 1, this.pivotX, 1, this.pivotY);
        collapseBottomScale.setDuration(500L);
        collapseBottomScale.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnim.setDuration(166L);
        fadeOutAnim.setStartOffset(250L);
        AnimationSet bottomAnimSet = new AnimationSet(true);
        bottomAnimSet.addAnimation(fadeOutAnim);
        bottomAnimSet.addAnimation(collapseBottomScale);
        bottomAnimSet.setFillAfter(false);
        bottomAnimSet.setAnimationListener(new ViewHideAnimationListener(this));
        this.home.bottomBar.startAnimation(bottomAnimSet);
        bottomAnimSet.startNow();
        // Items are written back before the folder bitmap is rebuilt, so the bitmap reflects the
        // final order.
        this.updateIconPositions();
        this.refreshFolderIcons();
        // Records the folder's page as the scroll position in whole page widths.
        this.home.gestureHelper.pageIndex = this.home.backgroundScrollView.getScrollX() / this.home.config.pageWidth;
        if (this.home.modeState.isDragInProgress()) {
            for (int i = 1; i < this.home.backgroundPageContainer.getChildCount() - 1; i++) {
                ((IconGridView2) this.home.backgroundPageContainer.getChildAt(i)).exitJiggleMode();
            }
        }

        // State 16 is one of the three states isTransitioning reports.
        this.home.workspaceState = 16;
    }

    /** Opens the folder at index, in the dock or on the current page; a drag goes on inside it. */
    final void scrollTo(int index, boolean inDock) {
        openFolder(index, inDock);
    }

    /**
     * Applies commitPendingDrop to whichever page is current.
     */
    public final void commitCurrentPendingDrop() {
        this.commitPendingDrop(this.home.currentPageView());
    }

    /**
     * True in states 4, 8 and 16; openFolder sets 8 and closeFolder sets 16.
     */
    public final boolean isTransitioning() {
        return this.home.workspaceState == 4 || this.home.workspaceState == 8 || this.home.workspaceState == 16;
    }

    public final boolean isFolderOpen() {
        return this.home.workspaceState == 4;
    }

    /**
     * Posts RefreshRunnable to run one second later on the UI handler.
     */
    public final void scheduleDeferredUpdate() {
        this.home.uiHandler.postDelayed(
            new RefreshRunnable(this),
            1000L
        );
    }
}
