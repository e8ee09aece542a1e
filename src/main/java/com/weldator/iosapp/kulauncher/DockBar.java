/*
 * Draws and handles touch for a launcher dock: a row of page indicators in a strip across the top
 * of the view, and a centred row of app and folder icons along its bottom cellHeight. The icons
 * vector is the shared state, and during a drag it holds a null gap. pickUpIcon and makeRoom open
 * or move that gap, removeGapIcon closes it, and animateIcon slides the neighbours with
 * TranslateAnimations that onDraw reads back each frame. onTouchEvent turns presses into a launch,
 * a folder open or an uninstall, and in drag mode passes moves and drops to onDragMove and onDrop,
 * which work with HomeFolderController and DragView. initialize must run before layout, drawing or
 * touch handling, because those read the metrics, drawables and controllers it stores.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.weldator.iosapp.kulauncher.utilities.Easing;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DockBar extends View {

    private Drawable selectedIndicator;
    private Drawable indicator;

    /**
     * Y coordinate that splits the view in two: the pager strip lies above it and the icon row
     * below it. onLayout sets it, and the invalidate helpers and the clip tests in onDraw use it.
     */
    private int indicatorBottom;
    /**
     * Left and top of the first page indicator, recomputed only in onLayout from pageCount and the
     * indicator size.
     */
    private int dockLeft;
    private int dockTop;

    private int currentPage = 0;

    /**
     * Asked whether the launcher is in drag/edit mode; that choice switches both drawing and touch
     * handling between their two paths.
     */
    DragListener settings;

    public boolean acceptsDrops = true;

    /**
     * When true, onDraw uses the static drawing path even while a drag is in progress.
     */
    public boolean suppressAnimation = false;
    /**
     * Gates only the pager indicators; the icon row is drawn regardless.
     */
    public boolean visible = true;

    private DragView dragController;

    private ScreenConfig metrics;

    private HomeFolderController controller;
    private BitmapTransformer listener;

    private IconDrawables theme;
    RenderState dockRenderer;
    private BitmapPool bitmapCache;

    private Handler handler = new Handler();
    DelayedRunnable longPressTask;

    /**
     * Dock contents in left-to-right order. A null entry is the gap that marks where a dragged
     * icon will land, and every index-based method counts that gap as a slot.
     */
    Vector icons;
    /**
     * Index of the null gap in icons, or -1 when there is none; onDragMove, onDrop and
     * removeGapIcon keep it in step with the vector.
     */
    int dragSlot = -1;

    private Runnable longPressRunnable = new DockBarDelayedTask(this);
    DelayedRunnable scrollTask;
    private Runnable scrollRunnable = new DockBarRefreshTask(this);

    private int pageCount = 1;

    private Drawable pagerDrawable;
    private Drawable pagerActiveDrawable;

    public ProgressAnimator scroller;

    /**
     * Slot under the current press, or -1. onDraw paints it with the dim filter, and ACTION_UP
     * launches or opens it.
     */
    int pressedSlot = -1;
    /**
     * Touch-down point in view coordinates, used as the drag anchor by pickUpIcon and as the
     * origin for the move tolerance check.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Set while a dragged item hovers over a folder so that the folder animation started in
     * onDragMove is stopped on the next move or drop.
     */
    private boolean pendingDrop = false;
    /**
     * Slot drawn with drawEntry, using the fade alpha, while a folder is open.
     */
    public int highlightSlot = 0;

    public boolean fadingOut = false;
    public boolean fadingIn = false;

    /**
     * Current fade alpha (0..255), driven by the scroller while fadingOut or fadingIn is set.
     */
    private int alpha = 255;

    public DockBar(Context context) {
        super(context);
    }

    public DockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Slides an icon from its slot position in a fromCount-wide row to its slot position in a
     * toCount-wide row. The animation holds absolute x/y values, so onDraw maps (0,0) through its
     * matrix to get the icon's current absolute x. It runs for 200 ms and fills after, so the icon
     * stays at the end point until onDraw drops the finished holder. A null item, for example the
     * gap itself, is skipped.
     */
    private void animateIcon(AppItem item, int fromIdx, int fromCount, int toIdx, int toCount) {
        if (item == null) {
            return;
        }

        Point oldPos = getSlotPosition(fromIdx, fromCount);
        Point newPos = getSlotPosition(toIdx, toCount);

        item.slideAnimationHolder = new TranslateAnimation(oldPos.x, newPos.x, oldPos.y, newPos.y);
        item.slideAnimationHolder.initialize(metrics.getIconWidth(), metrics.getIconHeight(), getWidth(), getHeight());
        item.slideAnimationHolder.setFillAfter(true);
        item.slideAnimationHolder.setDuration(200L);
        item.slideAnimationHolder.startNow();
    }

    /**
     * 将 available 中的 icon 依次填入 given 的各个位置
     *
     * @param available (List)
     * @param given (AppItem[])
     * @param resolver (DefaultAppResolver)
     */
    public static void sortIconsIntoSlots(List available, AppItem[] given, DefaultAppResolver resolver) {
        // The first pass claims fixed roles: slot 0 dialer, 1 SMS app, 2 browser, 3 music player.
        // Each candidate takes only the first matching role whose slot is still empty, and a
        // claimed entry is set to null in available, so the caller's list is changed in place.
        // given must therefore have at least four entries whenever available is non-empty.
        if (available.size() > 0) {
            for (int a = 0; a < available.size(); a++) {
                AppItem candidate = (AppItem) available.get(a);
                String pkg = candidate.getPackageName2();
                String cls = candidate.getClassName2();

                if (resolver.isDialer(pkg, cls) && given[0] == null) {
                    given[0] = candidate;
                    available.set(a, null);
                } else if (DefaultAppResolver.isSmsApp(pkg, cls) && given[1] == null) {
                    given[1] = candidate;
                    available.set(a, null);
                } else if (DefaultAppResolver.isBrowser(pkg) && given[2] == null) {
                    given[2] = candidate;
                    available.set(a, null);
                } else if (resolver.isMusicPlayer(pkg, cls) && given[3] == null) {
                    given[3] = candidate;
                    available.set(a, null);
                }
            }

            // The second pass fills each still-empty slot, left to right, with the first unclaimed
            // candidate. For example, if no music app was found, given[3] takes the first leftover
            // app.
            for (int g = 0; g < given.length; g++) {
                if (given[g] == null) {
                    for (int a = 0; a < available.size(); a++) {
                        AppItem candidate = (AppItem) available.get(a);
                        if (candidate != null) {
                            given[g] = candidate;
                            available.set(a, null);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a point in parent coordinates (y includes getTop) to a half-slot code. An odd code lies
     * over icon code/2, and an even code sits near a boundary; -1 means the point is above the
     * icon row. For example, with startX 0, iconWidth 60 and a period of 100: x=40 gives relX 10
     * and code 1, while x=90 gives relX 60, whose remainder 60 is at least 50, so code 2. Points
     * left of the first half-icon give 0, and points past the last half-icon give 2n-1.
     */
    private int getSlotIndex(int x, int y) {
        int slot = -1;

        int dockSideMargin = metrics.dockPadding;
        // Unlike getSlotPosition, this width includes dockPadding on both sides and always uses
        // the normal cell spacing.
        int dockWidth = dockSideMargin * 2
                + metrics.getCellSpacing() * (icons.size() - 1)
                + metrics.getIconWidth() * icons.size();
        int startX = (getWidth() - dockWidth) / 2;
        int endX = startX + dockWidth;

        int dockEntryBottom = getHeight() - metrics.cellHeight;

        if (y < dockEntryBottom + getTop()) {
            slot = -1;
        } else if (x < startX + metrics.getIconWidth() / 2) {
            slot = 0;
        } else if (x >= endX - metrics.getIconWidth() / 2) {
            slot = icons.size() * 2 - 1;
        } else {
            int relX = x - startX - metrics.getIconWidth() / 2;
            int period = metrics.getCellSpacing() + metrics.getIconWidth();

            int count = relX / period;
            int remainder = relX % period;

            count *= 2;
            if (remainder >= period / 2) {
                slot = count + 2;
            } else {
                slot = count + 1;
            }
        }

        return slot;
    }

    /**
     * Top-left of slot index in a row of count icons, centred horizontally and sitting cellHeight
     * above the bottom. Above dockColumns icons the spacing comes from computeSpacing so the row
     * still fits. For example, with width 400, iconWidth 60, spacing 20 and count 4: the row is
     * 300 wide, startX is 50, and index 2 lands at x = 50 + 80*2 = 210.
     */
    private Point getSlotPosition(int index, int count) {
        int iconWidth = metrics.getIconWidth();
        int spacing = count <= ScreenConfig.dockColumns ? metrics.getCellSpacing() : metrics.computeSpacing(count);
        int dockWidth = iconWidth * count
                + spacing * (count - 1);
        int startX = (getWidth() - dockWidth) / 2;

        return new Point(startX + (iconWidth + spacing) * index,
                getHeight() - metrics.cellHeight);
    }

    /**
     * Starts dragging the icon at iconIndex. The icon's iconInfo is handed back to dockRenderer,
     * and its slot becomes the null gap that dragSlot tracks. The drag view starts at the slot's
     * position in parent coordinates, anchored at the touch-down point, so touchDownX/Y must
     * already hold this press. A null entry starts nothing.
     */
    void pickUpIcon(int iconIndex) {
        AppItem dragItem = (AppItem) icons.get(iconIndex);

        if (dragItem != null) {
            if (dragItem.iconInfo != null) {
                dragItem.iconInfo.handleDrop(dockRenderer);
            }

            pressedSlot = -1;
            icons.set(iconIndex, null);

            invalidateIcons();

            dragSlot = iconIndex;
            Point startPos = getSlotPosition(iconIndex, icons.size());

            dragController.startDrag(dragItem,
                    startPos.x, startPos.y + getTop(),
                    (int) touchDownX, getTop() + (int) touchDownY);
        }
    }

    /**
     * Makes slotIndex the gap and returns it, or returns -1 when slotIndex is outside 0..size. If
     * the entry there is already the gap, nothing moves. If a gap exists elsewhere, the icons
     * between the two slide toward the old gap; for example, [A,null,B,C] with slotIndex 3 becomes
     * [A,B,C,null]. With no gap, a null is inserted and every icon re-animates to an n+1-wide
     * layout, with those at or after slotIndex shifted right.
     */
    private int makeRoom(int slotIndex) {
        int iconCount = icons.size();

        if (slotIndex < 0 || slotIndex > iconCount) {
            slotIndex = -1;
        } else if (slotIndex < iconCount && icons.get(slotIndex) == null) {
            // 该位置已是空位
        } else if (dragSlot >= 0) {
            if (slotIndex <= dragSlot) {
                for (int a = dragSlot; a > slotIndex; a--) {
                    AppItem temp = (AppItem) icons.get(a - 1);
                    // Moves from index a-1 to index a within the same row width, so only x
                    // changes.
                    animateIcon(temp, a - 1, iconCount, a, iconCount);
                    icons.set(a, temp);
                }
            } else {
                for (int a = dragSlot; a < slotIndex; a++) {
                    AppItem temp = (AppItem) icons.get(a + 1);
                    animateIcon(temp, a + 1, iconCount, a, iconCount);
                    icons.set(a, temp);
                }
            }

            icons.set(slotIndex, null);

        } else {
            for (int a = 0; a < slotIndex; a++) {
                AppItem temp = (AppItem) icons.get(a);
                // Icons left of the insertion keep their index but still move, because the wider
                // row changes its centred start x.
                animateIcon(temp, a, iconCount, a, iconCount + 1);
            }

            for (int a = slotIndex; a < iconCount; a++) {
                AppItem temp = (AppItem) icons.get(a);
                animateIcon(temp, a, iconCount, a + 1, iconCount + 1);
            }

            icons.insertElementAt(null, slotIndex);
            dragSlot = slotIndex;
        }

        return slotIndex;
    }

    /**
     * Returns the index of the first null (the drag gap), or -1 if there is none.
     */
    int getIndexNull() {
        int found = -1;
        for (int a = 0; a < icons.size(); a++) {
            if (icons.get(a) == null) {
                found = a;
                break;
            }
        }
        return found;
    }

    private void invalidateIcons() {
        // Repaints only the icon row below the pager strip.
        invalidate(0, indicatorBottom, getWidth(), getHeight());
    }

    private void invalidatePager() {
        invalidate(0, 0, getWidth(), indicatorBottom);
    }

    /**
     * Returns 0 with no scroller, -1 when advance() reports false, and otherwise the scroller's
     * progress for the current uptime. onDraw leaves alpha unchanged when the eased value equals
     * -1.
     */
    private float getScrollProgress() {
        if (scroller == null) {
            return 0.0f;
        }
        float p = -1.0f;
        long time = SystemClock.uptimeMillis();
        if (scroller.advance(time)) {
            p = scroller.progress;
        }
        return p;
    }

    /**
     * Matches id against each non-null icon's badgeX field and returns the first hit or null; gaps
     * are skipped.
     */
    public final AppItem findIconById(int id) {
        AppItem item = null;
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem curr = (AppItem) items.next();
            if (curr != null && curr.badgeX == id) {
                item = curr;
                break;
            }
        }
        return item;
    }

    /**
     * Returns the first ItemGroup whose folderId equals id, or null if there is none.
     */
    public final ItemGroup findFolderById(long id) {
        ItemGroup folder = null;
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem item = (AppItem) items.next();
            if (item != null && item instanceof ItemGroup) {
                ItemGroup curr = (ItemGroup) item;
                if (curr.folderId == id) {
                    folder = curr;
                    break;
                }
            }
        }
        return folder;
    }

    public final void recycleBitmap() {
        bitmapCache.recycleIdle();
    }

    /**
     * Moves the drag view to the finger in parent coordinates, then rearranges the row only when
     * the dock is within capacity or already holds a gap. The slot comes from the drag view's own
     * position, not from the raw touch.
     */
    public final void onDragMove(float x, float y) {
        dragController.moveTo((int) x,
                getTop() + (int) y);

        if (icons.size() <= ScreenConfig.dockColumns || dragSlot >= 0) {

            Point dragPos = dragController.getPosition();
            int slot = getSlotIndex(dragPos.x, dragPos.y);

            // The drag has left the icon row, so the gap is closed and the neighbours slide back.
            if (slot < 0) {
                removeGapIcon();
            } else {
                // Hovering a non-folder item within a quarter icon width of a folder's centre
                // starts the controller's folder animation and returns early. Returning early
                // skips the stop at the bottom, so the animation keeps running. The duration is
                // 500 ms when the folder is mid-settle and 200 ms otherwise.
                if (icons.size() > slot / 2
                        && icons.get(slot / 2) instanceof ItemGroup
                        && !(dragController.item instanceof ItemGroup)) {
                    Point sPt = getSlotPoint(slot / 2);
                    sPt.x += metrics.getIconWidth() / 2;

                    if (Math.abs(sPt.x - dragPos.x) < metrics.getIconWidth() / 4) {
                        AppItem ai = (AppItem) icons.get(slot / 2);
                        Object[] objArray = new Object[1];
                        objArray[0] = ai;
                        int animationDuration = (ai.iconInfo instanceof SettleAnimation) ? 500
                                : 200;
                        controller.startAnimationIfChanged(
                                3, animationDuration,
                                objArray);
                        pendingDrop = true;
                        return;
                    }
                }

                // With no gap, an odd code inserts after icon code/2 and an even code inserts
                // before it; for example, code 3 inserts at 2 and code 2 inserts at 1. With a gap,
                // it moves to code/2. A full dock without a gap is left as it is.
                if (icons.size() == ScreenConfig.dockColumns && dragSlot < 0) {
                    // Dock 已满，不腾出空位
                } else if (dragSlot >= 0) {
                    dragSlot = makeRoom(slot / 2);
                } else {
                    dragSlot = makeRoom((slot / 2) + (slot % 2));
                }
            }
        }

        // Reached only when this move did not hover a folder, so any hover animation from an
        // earlier move is stopped.
        if (pendingDrop) {
            controller.stopAnimator();
            pendingDrop = false;
        }
    }

    /**
     * Replaces any running scroller; getScrollProgress reads it to drive the fade alpha in onDraw.
     */
    public final void startScroll(int progress, int duration) {
        scroller = new ProgressAnimator();
        scroller.interpolator = new AccelerateDecelerateInterpolator();
        scroller.startAnimation(progress, duration);
    }

    /**
     * Both insertIconAt and addIcon repaint the whole view, pager included.
     */
    public final void insertIconAt(int index, AppItem item) {
        icons.insertElementAt(item, index);
        invalidate();
    }

    public final void addIcon(AppItem icon) {
        icons.add(icon);
        invalidate();
    }

    /**
     * Must run before layout, drawing or touch handling. A repeat call replaces the icons vector,
     * so earlier items are dropped without clearIcons.
     */
    public final void initialize(ScreenConfig gridMetrics, IconDrawables iconDrawables,
            DragListener prefs, DragView dragController,
            BitmapTransformer listener, HomeFolderController homeController) {
        this.metrics = gridMetrics;
        this.theme = iconDrawables;
        this.settings = prefs;
        this.dragController = dragController;
        controller = homeController;
        this.listener = listener;
        icons = new Vector<AppItem>(ScreenConfig.dockColumns);

        Resources res = getResources();
        selectedIndicator = res.getDrawable(R.drawable.kulauncher_framework_indicator_selected);
        indicator = res.getDrawable(R.drawable.kulauncher_framework_indicator);
        pagerDrawable = res.getDrawable(R.drawable.kulauncher_framework_dock_bar_pager);
        pagerActiveDrawable = res.getDrawable(R.drawable.kulauncher_framework_dock_bar_pager_active);

        // The dock keeps its own bitmap pool and a RenderState in dock mode; pickUpIcon,
        // removePackage, absorbIcon and onDraw hand icon graphics to this renderer.
        bitmapCache = new BitmapPool();
        dockRenderer = new RenderState(bitmapCache, gridMetrics, iconDrawables,
                iconDrawables.getCachedPaint(), 2);
        dockRenderer.dockMode = true;

        // setWillNotCacheDrawing(true) keeps the view out of the drawing cache, because the icon
        // row redraws itself every frame during drags and fades.
        setBackgroundDrawable(null);
        setWillNotCacheDrawing(true);
    }

    /**
     * Compacts icons in place with a write index. Folders are always kept, after removing matching
     * items inside them, and so are null gaps and non-matching icons. Matching plain icons are
     * released and not copied. Only if something was removed is the vector truncated, and the
     * database then marks the package dead and rewrites every non-null icon's position inside one
     * transaction. Returns true only in that case.
     */
    public final boolean removePackage(String pkgName, LauncherDatabase db) {
        boolean rem = false;
        boolean clean = false;
        int vectorIndex = 0;

        for (int a = 0; a < icons.size(); a++) {
            AppItem curr = (AppItem) icons.get(a);

            if (curr instanceof ItemGroup) {
                ItemGroup folder = (ItemGroup) curr;
                boolean removed = folder.removeItemsNamed(pkgName, dockRenderer);
                clean = removed || clean;

                // An emptied folder stays in the dock, but an open folder is closed.
                if (folder.getItemCount() == 0) {
                    if (controller.isFolderOpen()) {
                        controller.closeFolder();
                    }
                } else if (folder.iconInfo != null) {
                    folder.iconInfo.handleDrop(dockRenderer);
                }

                if (removed) {
                    // Rebuilds the folder's bitmap only when its contents changed.
                    folder.buildBitmap(metrics);
                }

                icons.set(vectorIndex, curr);
                vectorIndex++;

            } else if (curr != null && pkgName.equals(curr.getPackageName2())) {
                curr.clearIcons();
                dockRenderer.releaseTo(curr);
                clean = true;

            } else {
                icons.set(vectorIndex, curr);
                vectorIndex++;
            }
        }

        // With nothing removed, each set copied an entry onto itself, so the vector is unchanged.
        if (clean) {
            icons.setSize(vectorIndex);
            invalidateIcons();
            db.database.beginTransaction();

            db.markAppDead(pkgName);
            for (int b = 0; b < icons.size(); b++) {
                if (icons.get(b) != null) {
                    db.setItemLocation((AppItem) icons.get(b), b);
                }
            }

            db.database.setTransactionSuccessful();
            db.database.endTransaction();

            // Compaction can shift the gap, so dragSlot is found again.
            if (settings.isDragInProgress()) {
                dragSlot = getIndexNull();
            }

            rem = true;
        }
        return rem;
    }

    public final AppItem getIcon(int index) {
        return (AppItem) icons.get(index);
    }

    /**
     * Releases each non-null item's icon graphics before emptying the vector.
     */
    public final void clearIcons() {
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem item = (AppItem) items.next();
            if (item != null) {
                item.clearIcons();
            }
        }
        icons.clear();
    }

    /**
     * x and y are local; only y is shifted into parent coordinates for getSlotIndex. A -1 code
     * divided by 2 truncates to 0 in Java, so a drop above the row is tested against slot 0.
     */
    public final void onDrop(float x, float y) {
        int slot = getSlotIndex((int) x, (int) (getTop() + y)) / 2;

        // Dropping a non-folder item on a folder that is mid-settle adds it to the folder. The
        // target point is the folder's slot plus the cell offset for the next item index, raised
        // by the settle offset, in parent coordinates.
        if (icons.size() > slot
                && icons.get(slot) instanceof ItemGroup
                && !(dragController.item instanceof ItemGroup)
                && ((ItemGroup) icons.get(slot)).iconInfo instanceof SettleAnimation) {

            ItemGroup prevFolder = (ItemGroup) controller.draggedItem;
            Point targetPoint = getSlotPoint(slot);

            Point glowPadding = ItemGroup.getCellPosition(metrics,
                    prevFolder.getItemCount());
            int desiredBounce = prevFolder.computeNextIndex(metrics);

            ((SettleAnimation) prevFolder.iconInfo).startSettle(desiredBounce, true, null);

            int dropX = targetPoint.x + glowPadding.x;
            int dropY = targetPoint.y + glowPadding.y - desiredBounce + getTop();

            controller.commitCurrentPendingDrop();

            IconGridView2 highPage = controller.home.currentPageView();

            // If the home screen is still dragging, a cancelled drop sets the recommend manager's
            // state to 5; otherwise the item taken from the recommend manager goes onto the
            // current page. When the home screen is not dragging, the item animates into the
            // folder, and SetFolderItemCallback finishes the job once it arrives.
            if (controller.home.isDragInProgress()) {
                if (controller.home.isDropCancelled()) {
                    controller.home.recommendManager.state = 5;
                } else {
                    highPage.addIcon(controller.home.recommendManager.takeItem());
                    highPage.markBitmapsStale();
                }
            } else {
                controller.home.recommendManager.animateToDropTarget(dropX, dropY,
                        new SetFolderItemCallback(controller, prevFolder));

                controller.draggedItem = null;
            }

            removeGapIcon();

        } else if (dragSlot >= 0) {
            Point slotPoint = getSlotPosition(dragSlot, icons.size());
            dragController.animateBack(slotPoint.x,
                    slotPoint.y + getTop(),
                    new DockBarInsertCallback(this, dragSlot));

        } else {
            // No gap means the dock could not take the item, so the drop is reported to the
            // controller as not accepted.
            removeGapIcon();
            controller.dispatchDrop(false, null);
        }

        // Stops any folder hover animation left from onDragMove and commits its pending drop.
        if (pendingDrop) {
            controller.stopAnimator();
            controller.commitCurrentPendingDrop();
            pendingDrop = false;
        }
    }

    /**
     * Merges an updated item into the dock. Each folder is offered the item through replaceItem,
     * and the first folder that accepts it ends the search. Otherwise the first plain icon equal
     * to the item is released and replaced in place. A folder item is never matched, because
     * folders skip both branches.
     */
    public final boolean absorbIcon(AppItem item) {
        boolean success = false;
        if (icons.size() > 0) {
            for (int d = 0; d < icons.size(); d++) {
                AppItem curr = (AppItem) icons.get(d);
                if (curr != null) {
                    if (curr instanceof ItemGroup && !(item instanceof ItemGroup)) {
                        ItemGroup folder = (ItemGroup) curr;
                        if (folder.replaceItem(item, dockRenderer)) {
                            return true;
                        }
                    } else {
                        if (!(curr instanceof ItemGroup) && item.equals(curr)) {
                            curr.clearIcons();
                            dockRenderer.releaseTo(curr);
                            icons.set(d, item);
                            invalidate();
                            success = true;
                            break;
                        }
                    }
                }
            }
        }
        return success;
    }

    public final Point getSlotPoint(int index) {
        return getSlotPosition(index, icons.size());
    }

    /**
     * Matches with equals, skipping gaps, and returns the stored instance rather than target.
     */
    public final AppItem findEqualIcon(AppItem target) {
        AppItem found = null;
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem curr = (AppItem) items.next();
            if ((curr != null) && curr.equals(target)) {
                found = curr;
                break;
            }
        }
        return found;
    }

    /**
     * Gives every icon a fresh FrameSprite, and each folder also gets a SettleAnimation wrapped
     * around that sprite, started at the folder's next index. Items are dereferenced directly, so
     * the vector must hold no null gap here.
     */
    public final void refreshIcons() {
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem item = (AppItem) items.next();

            item.iconInfo =
                    new FrameSprite(metrics, item);
            FrameSprite sprite = (FrameSprite) item.iconInfo;

            if (item instanceof ItemGroup) {
                item.iconInfo = new SettleAnimation(item, sprite);
                ((SettleAnimation) item.iconInfo).startSettle(
                        ((ItemGroup) item).computeNextIndex(metrics),
                        true, null);
            }
        }
        invalidateIcons();
    }

    public final void createBackground() {
        dockRenderer.labelStyle = metrics.dockLabelStyle;
        // Sizes the pool's bitmaps to the content area plus a 4 px margin in each direction, with
        // the height taking the larger of topPad and maxPad.
        bitmapCache.setConfig(ScreenConfig.dockColumns, metrics.getContentRight() + 4,
                metrics.getContentTop()
                + Math.max(metrics.topPad, metrics.maxPad)
                + 4, Bitmap.Config.ARGB_8888);
    }

    /**
     * Swaps in item at the index of the first icon with the same package name, keeping its
     * position. There is no repaint and no release of the old icon's graphics.
     */
    public final void replaceByKey(AppItem item) {
        for (int a = 0; a < icons.size(); a++) {
            if (icons.get(a) != null
                    && item.getPackageName2().equals(
                    ((AppItem) icons.get(a)).getPackageName2())) {
                icons.remove(a);
                icons.add(a, item);
                break;
            }
        }
    }

    public final int indexOfIcon(AppItem item) {
        return icons.indexOf(item);
    }

    /**
     * 删除 Icon 之间的空隙
     */
    public final void removeGapIcon() {
        // Only the first gap is closed. Icons before it keep their index but re-centre for a row
        // one narrower, and icons after it slide one slot left.
        dragSlot = getIndexNull();
        if (dragSlot >= 0) {
            for (int a = 0; a < dragSlot; a++) {
                animateIcon((AppItem) icons.get(a), a, icons.size(), a,
                        icons.size() - 1);
            }
            for (int a = dragSlot + 1; a < icons.size(); a++) {
                animateIcon((AppItem) icons.get(a), a, icons.size(), a - 1,
                        icons.size() - 1);
            }
            icons.remove(dragSlot);
            dragSlot = -1;
        }
    }

    /**
     * The first pass returns each FrameSprite bitmap to the pool. The second pass expands folders
     * through the controller and strips plain icons of their sprite and slide animation. Folders
     * keep their iconInfo object, though a FrameSprite's bitmap is now null.
     */
    public final void releaseIcons() {
        Iterator items = icons.iterator();
        while (items.hasNext()) {
            AppItem item = (AppItem) items.next();
            if (item != null) {
                if ((item.iconInfo != null)
                        && (item.iconInfo instanceof FrameSprite)) {
                    FrameSprite sprite = (FrameSprite) item.iconInfo;
                    bitmapCache.release(sprite.bitmap);
                    sprite.bitmap = null;
                }
            }
        }

        items = icons.iterator();
        while (items.hasNext()) {
            AppItem item = (AppItem) items.next();
            if (item != null) {
                if (item instanceof ItemGroup) {
                    controller.expandFolder((ItemGroup) item);
                }
                if (!(item instanceof ItemGroup)) {
                    item.iconInfo = null;
                    item.slideAnimationHolder = null;
                }
            }
        }

        invalidateIcons();
        removeGapIcon();
    }

    /**
     * Removes the first entry equal to item, per Vector.remove(Object).
     */
    public final boolean removeIcon(AppItem item) {
        boolean removed = icons.remove(item);
        invalidate();
        return removed;
    }

    /**
     * 清空 scroller
     */
    public final void cancelScroller() {
        scroller = null;
    }

    /**
     * Counts null gaps as well as icons.
     */
    public int getCount() {
        return icons.size();
    }

    /**
     * Vector.clone is shallow: the returned list is separate, but the items are shared.
     */
    public List getIcons() {
        return (List) icons.clone();
    }

    public int getPagerHeight() {
        return pagerDrawable.getIntrinsicHeight();
    }

    /**
     * Left edge of the icon row, measured from contentLeft. For example, with width 480, four
     * icons 60 wide, spacing 20 and contentLeft 10: the row is 300 wide, its left edge is 90, and
     * the result is 80.
     */
    public int getVitalLeft() {
        int spacing = icons.size() <= ScreenConfig.dockColumns ? metrics.getCellSpacing()
                : metrics.computeSpacing(icons.size());
        int totalWidth = icons.size() * metrics.iconWidth
                + spacing * (icons.size() - 1);
        int left = (getWidth() - totalWidth) / 2;

        return left - metrics.contentLeft;
    }

    /**
     * Uses the normal cell spacing at any icon count, unlike getVitalLeft, and pads by the larger
     * of contentRightGap and contentLeft plus contentLeft.
     */
    public int getVitalWidth() {
        return icons.size() * metrics.iconWidth
                + (icons.size() - 1) * metrics.getCellSpacing()
                + Math.max(metrics.contentRightGap, metrics.contentLeft)
                + metrics.contentLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden dock draws nothing, including the wallpaper overlay at the end.
        if (controller != null && controller.home.hideDock) {
            return;
        }

        if (isInEditMode()) {
            super.onDraw(canvas);

        } else {
            Rect clip = canvas.getClipBounds();

            // Indicators are drawn only when the clip reaches the pager strip and no folder is
            // open. Each is indWidth wide, spaced by bottomPad, and the current page uses the
            // selected drawable.
            if (visible
                    && (clip == null || clip.top < indicatorBottom)
                    && !controller.isFolderOpen()) {

                int x = dockLeft;
                int indWidth = selectedIndicator.getIntrinsicWidth();
                int indHeight = selectedIndicator.getIntrinsicHeight();
                metrics.dpToPx(1);

                int a = 0;
                while (a < pageCount) {
                    Drawable r = (currentPage == a) ? selectedIndicator
                            : indicator;
                    r.setBounds(x, dockTop, x + indWidth, dockTop
                            + indHeight);
                    r.draw(canvas);

                    x += metrics.bottomPad + indWidth;
                    a++;
                }
            }

            // The icon row is drawn only when the clip reaches below the pager strip. The
            // controller's wallpaper bitmap is aligned to the bottom edge behind the icons.
            if (clip == null || clip.bottom > indicatorBottom) {
                if (!controller.isFolderOpen()) {
                    Bitmap background = controller.getWallpaperBitmap();

                    if (background != null) {
                        canvas.drawBitmap(background, 0,
                                getHeight() - background.getHeight(), null);
                    }
                }

                int y = getHeight() - metrics.cellHeight;

                // Same centred row geometry as getSlotPosition, so the drawn positions match the
                // hit tests and the drag targets.
                int dockSpacing = icons.size() <= ScreenConfig.dockColumns ? metrics.getCellSpacing()
                        : metrics.computeSpacing(icons.size());
                int iconWidth = metrics.getIconWidth();
                int dockWidth = iconWidth * icons.size() + dockSpacing
                        * (icons.size() - 1);
                int startX = (getWidth() - dockWidth) / 2;

                Paint paint = theme.getCachedPaint();
                new Paint().setAlpha(64);
                int labelOffset = metrics.labelOffset;
                metrics.dpToPx(3);
                canvas.save();
                canvas.restore();

                Paint pressedPaint = new Paint();
                pressedPaint.setColorFilter(theme.getDimFilter());

                // 淡出 / 淡入时根据滚动进度更新透明度
                if (fadingOut) {
                    float progress = Easing.ease(getScrollProgress());
                    if (progress != -1.0f) {
                        alpha = Math.max(0, (int) ((1.0f - progress) * 255.0f));
                    }
                    invalidate();
                } else if (fadingIn) {
                    float progress = Easing.ease(getScrollProgress());
                    if (progress != -1.0f) {
                        alpha = Math.min(255, (int) (progress * 255.0f));
                    }
                    invalidate();
                }

                for (int a = 0; a < icons.size(); a++) {
                    // The next slot's position is fixed before startX can be replaced by an
                    // animated x, so slide offsets never carry over into later icons.
                    int x = startX + iconWidth;
                    AppItem item = (AppItem) icons.get(a);

                    if (item != null) {
                        // Static path, used when not dragging, when animation is suppressed, or
                        // when the item has no iconInfo.
                        if (!settings.isDragInProgress() || suppressAnimation || item.iconInfo == null) {

                            ScreenConfig config = metrics;
                            IconDrawables theme = this.theme;

                            Paint slotPaint = (a == pressedSlot) ? pressedPaint : null;

                            if (controller.isFolderOpen() && highlightSlot == a) {
                                // While fading in, an open folder's scrollOffset is (pageIndex -
                                // 1) * (3*pageStep + 2*innerPad); for example, pageIndex 2,
                                // pageStep 10 and innerPad 5 give 40.
                                if (fadingIn && (item instanceof ItemGroup)) {
                                    ((ItemGroup) item).scrollOffset = ((ItemGroup) item).pageIndex
                                            * (metrics.pageStep * 3 + metrics.innerPad * 2)
                                            - (metrics.pageStep * 3 + metrics.innerPad * 2);
                                }

                                item.drawEntry(metrics, this.theme, paint, canvas, startX,
                                        y, alpha, 0);
                            } else if ((item instanceof ItemGroup)
                                    && (item.iconInfo != null)) {
                                // A settling folder draws through the renderer and keeps the row
                                // invalidating until its animation is replaced. Any other folder
                                // iconInfo is handed back, cleared and drawn statically with
                                // scrollOffset 0.
                                if (item.iconInfo instanceof SettleAnimation) {
                                    item.iconInfo.draw(dockRenderer, canvas, startX, y);

                                    invalidateIcons();
                                } else {
                                    item.iconInfo.handleDrop(dockRenderer);
                                    item.iconInfo = null;
                                    ((ItemGroup) item).scrollOffset = 0;
                                    item.draw(metrics, this.theme, paint, canvas, startX, y,
                                            null, 2);
                                }
                            } else {
                                item.draw(config, theme, paint, canvas, startX, y,
                                        slotPaint, 2);
                            }
                        } else {
                            // A finished slide clears its holder. A running one supplies the
                            // icon's absolute x by mapping (0,0) through the animation matrix.
                            if (item.slideAnimationHolder != null) {
                                Transformation movement = new Transformation();
                                if (!item.slideAnimationHolder.getTransformation(
                                        AnimationUtils.currentAnimationTimeMillis(), movement))
                                {
                                    item.slideAnimationHolder = null;
                                } else {
                                    float[] values = new float[2];
                                    values[0] = 0;
                                    values[1] = 0;
                                    movement.getMatrix().mapPoints(values);

                                    startX = (int) values[0];
                                }
                            }

                            if (a == pressedSlot) {
                item.draw(
                        metrics, theme, paint,
                        canvas, startX, y, pressedPaint,
                        2
                        );
                            } else if (controller.isFolderOpen()
                                    && highlightSlot == a) {
                                if (fadingIn
                                        && (item instanceof ItemGroup)) {
                                    ((ItemGroup) item).scrollOffset = ((ItemGroup) item).pageIndex
                                            * (metrics.pageStep * 3 + metrics.innerPad * 2)
                                            - (metrics.pageStep * 3 + metrics.innerPad * 2);
                                }

                                item.drawEntry(metrics, theme, paint, canvas,
                                        startX, y, alpha, 0);
                            } else {
                item.iconInfo.draw(
                        dockRenderer, canvas,
                        startX, y);
                            }
                        }
                    }
                    startX = x + dockSpacing;
                }

                // During a drag the row repaints every frame so slides and the gap stay current.
                if (settings.isDragInProgress()) {
                    invalidateIcons();
                }
            }
        }

        // The static wallpaper is drawn last at the origin, so it covers whatever it overlaps.
        if (Home.wallpaperLoaded) {
            canvas.drawBitmap(Home.wallpaperBitmap, 0, 0, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The indicator strip is centred: for example, 3 pages 8 px wide with bottomPad 6 give a
        // width of 36, which on a 480 px view starts at 222. setPages only invalidates, so a page
        // count change moves the strip on the next layout.
        int indWidth = selectedIndicator.getIntrinsicWidth();
        int indHeight = selectedIndicator.getIntrinsicHeight();

        int width = pageCount * indWidth + metrics.bottomPad
                * (pageCount - 1);
        dockLeft = (getWidth() - width) / 2;
        dockTop = metrics.dpToPx(1);

        // One dp below the indicators closes the pager strip; everything under it belongs to the
        // icon row.
        indicatorBottom = dockTop + indHeight
                + metrics.dpToPx(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int a;

        // On first start, a touch only clears the static wallpaper cache and is consumed.
        if (Home.isFirstStart) {
            Home.clearStaticWallpaperCache();
            return true;
        }

        // With a folder open, the touch goes to the workspace scroll view instead.
        if (controller.isFolderOpen()) {
            return controller.home.workspaceScrollView.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch-down while an item is already being dragged is consumed and ignored.
                if (dragController.hasItem()) {
                    return true;
                }

                touchDownX = event.getX();
                touchDownY = event.getY();
                // The first pointer's id is stored on the controller, and later events from
                // another pointer are rejected with false.
                controller.pendingIndex = event.getPointerId(0);

                // Drag/edit-mode hit test: the region starts leftOffset left of the row and spans
                // labelHeight down from the row top. Inside a column, the top-left 26 dp square is
                // the delete badge, and the icon box lies between leftOffset and leftOffset +
                // iconWidth at or below topPad. For example, with slotWidth 60, slotGap 20 and x
                // 170 past the left edge, the column is 2 and localX is 10.
                if (settings.isDragInProgress()) {
                    int x = (int) touchDownX;
                    int y = (int) touchDownY;

                    int topEdge = getHeight() - metrics.cellHeight;
                    int slotGap = icons.size() <= ScreenConfig.dockColumns ? metrics.getCellSpacing()
                            : metrics.computeSpacing(icons.size());
                    int slotWidth = metrics.getIconWidth();
                    int gridWidth = slotWidth * icons.size()
                            + slotGap * (icons.size() - 1);
                    int startX = (getWidth() - gridWidth) / 2;
                    int bottomEdge = topEdge + metrics.getLabelHeight();
                    int leftEdge = startX - metrics.leftOffset;

                    PositionFlag slot = null;

                    if ((x >= leftEdge) && (y >= topEdge) && (y < bottomEdge)) {
                        x = x - leftEdge;
                        y = y - topEdge;
                        int period = slotWidth + slotGap;
                        int column = x / period;

                        if (column < icons.size()) {
                            int localX = x % period;

                            int handleWidth = metrics.dpToPx(26);
                            int handleHeight = metrics.dpToPx(26);

                            // 左上角的删除标记
                            if (localX < handleWidth && y < handleHeight) {
                                slot = new PositionFlag(column, true);
                                // 点击图标
                            } else if (localX >= metrics.leftOffset && y >= metrics.topPad
                                    && localX < metrics.leftOffset + slotWidth) {
                                slot = new PositionFlag(column, false);
                            }

                        }
                    }

                    if (slot != null) {
                        AppItem dockItem = (AppItem) icons.get(slot.index);
                        // A delete-badge press uninstalls only a visible, enabled, non-sliding
                        // item. Otherwise a folder becomes the pressed slot and starts a 200 ms
                        // long-press task that replaces any earlier one, and a plain icon is
                        // picked up immediately.
                        if (slot.enabled && dockItem != null
                                && dockItem.slideAnimationHolder == null
                                && !dockItem.hidden
                                && !dockItem.disabled) {
                            if (dockItem.disabled) {
                                // 已禁用的图标不处理
                            } else {
                                controller.uninstallItem(dockItem);
                            }
                            // 点击图标
                        } else if (dockItem instanceof ItemGroup) {
                            pressedSlot = slot.index;

                            if (longPressTask != null) {
                                longPressTask.cancel();
                            }
                            longPressTask = new DelayedRunnable(handler,
                                    200,
                                    longPressRunnable);

                        } else {
                            pickUpIcon(slot.index);
                        }
                    }

                    // Every touch-down in drag mode is consumed, even one that misses the row.
                    return true;
                }

                // Presses are taken only while the workspace rests exactly on a page boundary; for
                // example, with pageWidth 480, scrollX 960 qualifies and 900 does not. While it is
                // still scrolling, the touch-down is consumed without a press.
                boolean canSwipe = false;
                int currentScroll = controller.home.workspaceScrollView
                        .getScrollX();
                if (currentScroll < controller.home.pageWidth
                        * controller.home.pageContainer.getChildCount()
                        && currentScroll % controller.home.pageWidth == 0) {
                    canSwipe = true;
                }

                if (canSwipe) {
                    int x = (int) touchDownX;
                    int y = (int) touchDownY;

                    int topEdge = getHeight() - metrics.cellHeight;
                    int slotGap = icons.size() <= ScreenConfig.dockColumns ? metrics.getCellSpacing()
                            : metrics.computeSpacing(icons.size());
                    int slotWidth = metrics.getIconWidth();
                    int gridWidth = slotWidth * icons.size()
                            + slotGap * (icons.size() - 1);

                    int startX = (getWidth() - gridWidth) / 2;
                    int bottomEdge = topEdge + metrics.getLabelHeight();

                    a = -1;
                    // Normal-mode hit test: only the icon part of each period counts, and spacing
                    // presses pass to super. For example, with slotWidth 60 and slotGap 20, x 170
                    // past startX gives a remainder of 10, which is under 60, so slot 2.
                    if (x >= startX && y >= topEdge && y < bottomEdge) {
                        x = x - startX;
                        int period = slotWidth + slotGap;

                        if (x % period < slotWidth) {
                            a = x / period;
                            if (a >= icons.size()) {
                                a = -1;
                            }
                        }
                    }

                    if (a < 0) {
                        return super.onTouchEvent(event);
                    }

                    pressedSlot = a;

                    invalidateIcons();

                    // Schedules scrollRunnable 600 ms after a press; ACTION_UP and movement cancel
                    // it.
                    if (!settings.isDragInProgress()) {
                        scrollTask = new DelayedRunnable(handler,
                                600,
                                scrollRunnable);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Only the pointer recorded at touch-down may end the gesture.
                if (event.getPointerId(0) != controller.pendingIndex) {
                    return false;
                }

                // Normal mode: a non-cancelled release opens the pressed folder or launches the
                // pressed item, then clears the press and the pending 600 ms task.
                if (!settings.isDragInProgress()) {
                    if (pressedSlot < 0) {
                        return super.onTouchEvent(event);
                    }

                    AppItem item = (AppItem) icons.get(pressedSlot);
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled press opens nothing.
                    } else if (item instanceof ItemGroup) {
                        controller.openFolder(pressedSlot,
                                true);
                    } else {
                        controller.launchItem(item);
                    }
                    pressedSlot = -1;
                    invalidateIcons();

                    if (scrollTask != null) {
                        scrollTask.cancel();
                        scrollTask = null;
                    }

                    controller.pendingIndex = -1;
                    return true;
                }

                // In drag mode, a release above the view (negative local y) is dropped by the
                // controller, and any other release goes to onDrop. Without a dragged item, the
                // long press is cancelled and a pressed folder opens on release.
                if (dragController.hasItem()) {
                    float y = event.getY();
                    if (y < 0.0f) {
                        event.getX();
                        getTop();
                        controller.handleDrop();
                    } else {
                        onDrop(event.getX(), y);
                    }
                } else {
                    if (longPressTask != null) {
                        longPressTask.cancel();
                        longPressTask = null;
                    }

                    if (pressedSlot >= 0) {
                        if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                            controller.openFolder(pressedSlot,
                                    true);
                        }
                        pressedSlot = -1;
                    }
                }
                controller.pendingIndex = -1;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerId(0) != controller.pendingIndex) {
                    return false;
                }

                // In drag mode with a held, non-animating item, moves above the view go to the
                // controller in parent coordinates. Inside the view, the controller's pending drop
                // is committed first, then the dock rearranges through onDragMove.
                if (settings.isDragInProgress()) {
                    if (dragController.hasItem()
                            && !dragController.animating) {
                        float y = event.getY();
                        if (y < 0) {
                            controller.handleDragMove(event.getX(), y
                                    + getTop());
                        } else {
                            controller.commitCurrentPendingDrop();
                            onDragMove(event.getX(), y);
                        }
                        return true;
                    }
                    return super.onTouchEvent(event);
                }

                // A press is dropped once the finger strays more than 7 dp on either axis, for
                // example 14 px at a density of 2.
                if (pressedSlot >= 0) {
                    a = metrics.dpToPx(7);
                    // 移动超出范围时取消点击
                    if (Math.abs(event.getX() - touchDownX) > a
                            || Math.abs(event.getY() - touchDownY) > a) {

                        pressedSlot = -1;
                        invalidateIcons();

                        if (scrollTask != null) {
                            scrollTask.cancel();
                            scrollTask = null;
                        }
                    }
                    break;
                }
                return super.onTouchEvent(event);

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Only the pager strip repaints; the icon row is untouched.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        invalidatePager();
    }

    /**
     * Replaces the contents with the non-null entries in order, so no gap survives. There is no
     * repaint.
     */
    public void setIcons(AppItem[] icons) {
        this.icons.clear();
        for (int a = 0; a < icons.length; a++) {
            AppItem app = icons[a];
            if (app != null) {
                this.icons.add(app);
            }
        }
    }

    public void setPages(int count) {
        // The count is clamped to at least one page; the indicator positions are not recomputed
        // until the next onLayout.
        this.pageCount = Math.max(1, count);
        invalidatePager();
    }
    
}
