/*
 * Draws one page of launcher icons as a grid of ScreenConfig.rows by ScreenConfig.columns cells,
 * backed by the Vector icons in row-major order, where a null entry is an empty cell. Before any
 * drawing, initialize must be called, since it supplies the layout metrics, bitmap pools, render
 * state and page controller. Each frame, onDraw builds a page-transition matrix from the current
 * TransitionEffects setting and pageController.getPageOffset, then dispatches on renderMode. The
 * modes are drawNormal, a bitmap sliding up from the bottom, drawFolderAnimation, or drawFlipPage.
 * drawNormal in turn picks drawWithJiggle, per-icon cached bitmaps, or one cached bitmap for the
 * whole page; the caches come from bitmapPool and are rebuilt whenever bitmapsStale is set.
 * Methods that change the vector first call cancelTasks, so the background CacheClearTask and
 * IconLoadTask2 held in drawTask and loadTask finish before the contents shift.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.weldator.iosapp.kulauncher.utilities.CommonUtils;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class IconGridView2 extends View {

    /**
     * Layout metrics (offsets, spacing, icon, label and row sizes) behind every position and
     * hit-test calculation; assigned in initialize.
     */
    ScreenConfig gridLayout;
    /**
     * Supplies page offset, transition and folder-open state, and also stores the timestamps and
     * end callback used by the renderMode 2 slide in onDraw.
     */
    HomeFolderController pageController;
    /**
     * Shared render state handed to item animations; items that leave the grid are passed to its
     * releaseTo.
     */
    private RenderState drawContext;
    /**
     * Called whenever an item's iconBitmap is null, so icons are loaded lazily at draw time; taken
     * from Home in initialize.
     */
    BitmapTransformer iconLoader;
    /**
     * Soft reference so the text Paint can be reclaimed under memory pressure; getPaintText
     * rebuilds it whenever get returns null.
     */
    private SoftReference cachedPaint;
    /**
     * Source of both the per-icon bitmaps (spaced layout) and the single page bitmap (non-spaced
     * layout); releaseBitmaps returns them here.
     */
    private BitmapPool bitmapPool;
    /**
     * Used only when gridLayout.spaced is false; refreshPageBitmap draws every icon of the page
     * into it in one pass.
     */
    private Bitmap pageBitmap;// 缓存位图，用于提升重绘速度
    /**
     * One Canvas retargeted at whichever cache bitmap is being filled; releaseBitmaps nulls it
     * together with the bitmaps so it is recreated on the next refresh.
     */
    private Canvas pageCanvas;
    /**
     * Alpha in the 0 to 255 range; drawNormal puts it on the paint when it is below 255, and
     * setOpacity maps it onto the view alpha when animations are enabled.
     */
    private int opacity = 255;
    /**
     * Holds the running IconLoadTask2 or null; startLoading installs a task with compareAndSet so
     * two loads never run at once, and cancelLoading and cancelTasks clear it.
     */
    AtomicReference loadTask = new AtomicReference();// 原子操作
    /**
     * Starts true so the first draw fills the caches; every mutation sets it and a completed cache
     * rebuild clears it.
     */
    private boolean bitmapsStale = true;
    /**
     * Receives the objects collected from item animations by recycleIcons.
     */
    private BitmapPool recyclePool;
    /**
     * Set by enterJiggleMode and markPending, cleared by clearPending, and read through isPending.
     */
    private boolean pendingState = false;
    /**
     * Grid contents in row-major order; may hold nulls for empty cells and may grow past
     * ScreenConfig.maxCells, and several methods stop animating or invalidating past that bound.
     */
    Vector icons;
    /**
     * -1 means no selection; otherwise drawNormal redraws the item at this index with the dim
     * filter at selectedPoint.
     */
    private int selectedIndex;
    private IconDrawables renderConfig;
    /**
     * Top-left of the selected cell, taken from getIconPoint when the selection is made and reused
     * for invalidation and the dim overlay.
     */
    private Point selectedPoint;
    /**
     * Holds the running CacheClearTask or null; drawNormal, releaseBitmaps and cancelTasks each
     * wait a bounded time for it and then clear the reference.
     */
    AtomicReference drawTask;
    /**
     * When true, drawFolderAnimation falls back to drawNormal, and drawWithJiggle draws folders
     * plainly instead of running their pending settle or drop animation.
     */
    private boolean pauseJiggle;
    /**
     * Static, so all grid views share one Paint; drawWithJiggle overwrites its alpha per icon, so
     * its alpha carries over from the previous user.
     */
    private static Paint iconPaint = new Paint();
    /**
     * Reused by onDraw every frame to avoid allocation; onDraw saves it on entry and restores it
     * on exit.
     */
    final Camera camera = new Camera();
    final Matrix matrix = new Matrix();
    /**
     * Set by setIcons when, on first start, the launcher-settings item is found on this page; it
     * enables the extra bitmap overlay at the end of drawWithJiggle.
     */
    boolean hasSpecialIcon = false;
    boolean wasReset = false;
    /**
     * Set by onDraw only for the snake effect with a non-zero offset; while set, icons are drawn
     * at positions from computeOffsetLocation instead of their home cells.
     */
    private boolean hasPerspectiveOffset = false;
    /**
     * Per-frame alpha written by the flip, fade and cross-flip effects; onDraw skips all drawing
     * when it is at or below 0.001 and resets it to 1 at the start and end of every frame.
     */
    private float contentAlpha = 1.0f;
    public int shadowType = 1;
    /**
     * onDraw has no case for any other value, so a renderMode outside 0, 2, 3 and 4 draws nothing;
     * mode 4 also makes getIconIndexAt return -1.
     */
    private int renderMode = 0;// 0 normal, 2 sliding bitmap, 3 jiggle, 4 animated reorder

    /**
     * When true, drawNormal desaturates its paint with a zero-saturation ColorMatrix and skips the
     * dimmed selection overlay.
     */
    private boolean grayscale;
    /**
     * Raised by releaseBitmaps while it waits for the CacheClearTask; refreshIconBitmaps checks it
     * before each item and stops early, leaving bitmapsStale set.
     */
    private boolean drawCancelled = false;
    private final int cameraDistance = 580;

    /**
     * Sizes the vector for one full screen and sets the per-tier animation parameters read by the
     * intro animation in drawWithJiggle; the view cannot draw until initialize has run.
     */
    public IconGridView2(Context context) {
        super(context);
        icons = new Vector(ScreenConfig.rows * ScreenConfig.columns);
        drawTask = new AtomicReference();
        pauseJiggle = false;
        selectedIndex = -1;

        // The shared static Paint is reconfigured on every construction; the call is idempotent.
        iconPaint.setAntiAlias(true);

        // Each tier is a start offset, target scale, duration and DecelerateInterpolator factor:
        // small serves cells 5 and 6, default serves 0, 3, 8 and 11, mid serves 1, 2, 4, 7, 9 and
        // 10, wide serves 13 and 14, far serves 12 and 15, and farthestScale with the far timing
        // serves 16 to 19.
        smallOffset = -80;
        smallScale = 2.0F;
        smallDuration = 290;
        smallFactor = 1.5F;
        defaultOffset = 120;
        defaultScale = 2.0F;
        defaultDuration = 350;
        defaultFactor = 1.1F;
        midOffset = 90;
        midScale = 2.0F;
        midDuration = 350;
        midFactor = 1.3F;
        wideOffset = 130;
        wideScale = 2.0F;
        wideDuration = 340;
        wideFactor = 0.9F;
        farOffset = 130;
        farScale = 2.0F;
        farDuration = 360;
        farFactor = 0.7F;
        farthestScale = 1.2F;
    }

    /**
     * Copies the entry at from into slot to and, for an on-screen target, attaches a 100 ms
     * TranslateAnimation from the old cell to the new one that starts after delay ms. The source
     * slot is left as it is; moveIconTo relies on the next step of its cascade, or its final null,
     * to overwrite it.
     */
    private void moveIcon(int from, int to, long delay, boolean animate) {
        // Both indexes are clamped to the last slot, e.g. with 10 items a to of 12 becomes 9.
        to = Math.min(to, getCount() - 1);
        from = Math.min(from, getCount() - 1);
        Point point = getIconPoint(to);
        Point fromPoint = getIconPoint(from);
        TranslateAnimation translateAnimation = null;
        AppItem iconInfo = (AppItem) icons.get(from);
        // Empty (null) slots are still copied, so holes travel along with the cascade; only a
        // non-null item inside the first screen gets an animation.
        if (animate && to < ScreenConfig.maxCells && iconInfo != null) {
            // The deltas are absolute cell coordinates, so mapping the point (0, 0) through this
            // animation's matrix, as drawFolderAnimation and drawFlipPage do, yields the
            // interpolated cell position directly.
            translateAnimation = new TranslateAnimation(fromPoint.x,
                    point.x, fromPoint.y, point.y);
            // No view runs this animation, so it must be initialized by hand before
            // getTransformation can be polled; startNow stamps the start at the current animation
            // time.
            translateAnimation.initialize(gridLayout.getCellRightEdge(),
                    gridLayout.getLabelHeight(), getWidth(),
                    getHeight());
            // Filling before and after keeps the matrix at the start cell during the delay and at
            // the end cell once finished, until the drawing code sees getTransformation return
            // false and drops the holder.
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillBefore(true);
            translateAnimation.setStartOffset(delay);
            translateAnimation.setDuration(100);
            translateAnimation.startNow();
            iconInfo.slideAnimationHolder = translateAnimation;
        }
        icons.set(to, iconInfo);
    }

    /**
     * Draws every icon from its own cached bitmap.
     *
     * @param canvas
     * @param paint
     */
    private void drawIcons(Canvas canvas, Paint paint) {
        // Walks the cells row by row from remainderY plus one gap; each cached bitmap is shifted
        // back by contentLeft and topPad because refreshIconBitmaps drew the icon at that inset
        // inside the bitmap.
        int gap = getVerticalGap();
        int y = gridLayout.remainderY + gap;
        for (int i = 0; i < ScreenConfig.rows; i++) {
            int x = gridLayout.startOffset + gridLayout.cellSpacing;
            for (int j = 0; j < ScreenConfig.columns; j++) {
                int index = ScreenConfig.columns * i + j;
                // Returns rather than continuing, because every later cell has a larger index and
                // is past the end as well.
                if (index >= icons.size()) {
                    return;
                }

                AppItem iconInfo = (AppItem) icons.get(index);
                if (iconInfo != null) {
                    // Any missing bitmap or stale flag rebuilds the caches of all items at once;
                    // refreshIconBitmaps clears bitmapsStale, so later cells in this pass only
                    // trigger it again if their own bitmap is still missing.
                    if (iconInfo.cachedBitmap == null || bitmapsStale) {
                        refreshIconBitmaps();
                    }
                    int drawLeft = x - gridLayout.contentLeft;
                    int drawTop = y - gridLayout.topPad;
                    canvas.drawBitmap(iconInfo.cachedBitmap, drawLeft, drawTop,
                            paint);
                }
                // Empty cells still advance x by one cell width, so positions stay aligned with
                // the row-major index.
                x += gridLayout.iconWidth + gridLayout.cellSpacing;
            }
            // Row pitch is labelHeight plus the gap; the same pitch is used by getIconPoint and
            // the hit tests.
            y += gridLayout.labelHeight + gap;
        }

    }

    /**
     * Turns a fractional index along a serpentine path into a (column, row) pair, with even rows
     * running right to left and odd rows left to right, the same ordering computeOffsetLocation
     * uses. It returns null below -1 or at or beyond the grid size.
     */
    private static float[] toGridPosition(float index) {
        float[] position = new float[2];
        position[0] = 0.0F;
        if ((index < -1.0F) || (index >= ScreenConfig.columns * ScreenConfig.rows))
            return null;
        // The row comes from the ceiling of the index, e.g. with 4 columns, 5.3 rounds up to 6 and
        // lands in row 1, giving column 5.3 - 4 = 1.3. An index of 3.5 also lands in row 1 with
        // column -0.5, which is the between-rows case that computeOffsetLocation handles
        // separately.
        int upperIndex = (int) Math.ceil(index);
        int row = 0;
        do {
            if (row > ScreenConfig.rows)
                break;
            int difference = upperIndex - ScreenConfig.columns * row;
            if (difference < 0) {
                row--;
                break;
            }
            row++;
        } while (true);

        // The loop can run one row past the grid, so the row is clamped to the last row; an index
        // of exactly -1 leaves row -1, which takes the odd-row branch below.
        row = row < ScreenConfig.rows ? row : ScreenConfig.rows - 1;
        position[1] = row;
        // On even rows the column is mirrored, e.g. with 4 columns, index 2 in row 0 gives 4 - 1 -
        // 2 = 1. Index 7.5 rounds up into row 2 and gives 3 - (7.5 - 8) = 3.5, a column past the
        // right edge.
        if (row % 2 == 0)
            position[0] = ScreenConfig.columns - 1 - (index - row * ScreenConfig.columns);
        else
            position[0] = index - row * ScreenConfig.columns;

        return position;
    }

    /**
     * For the snake transition, slides each cell along the serpentine path by offsetX times the
     * total cell count and returns its pixel position. It returns null when the offset is within
     * 0.001 of zero, when another effect is active, or when the cell slides off the path;
     * drawWithJiggle then skips the icon.
     */
    private static int[] computeOffsetLocation(int col, int row,
                                               float offsetX, ScreenConfig gridLayout) {
        int[] location = null;
        // The string values built in this method feed nothing else; only updatePostion and
        // location determine the result.
        if (!(Math.abs(offsetX) <= 0.001F) && TransitionEffects.getPageAnim().equals(TransitionEffects.effectSnake)) {
            float[] updatePostion = new float[]{0.0F, 0.0F};

            String tt = "\n offsetX " + offsetX;
            String tt1 = "Position x =" + col + "   y =" + row;
            // Total cells shifted, e.g. a 5 by 4 grid with offset 0.1 gives 5 * 0.1 * 4 = 2 cells.
            float updatedIndex = ScreenConfig.rows * offsetX;
            updatedIndex *= ScreenConfig.columns;
            // Converts (col, row) to the serpentine index, e.g. with 4 columns, row 0 col 0 is 3
            // and row 1 col 0 is 4, so the path turns at the left edge between rows 0 and 1.
            int index = row;
            if (index % 2 == 0)
                index = ScreenConfig.columns - 1 - col + index * ScreenConfig.columns;
            else
                index = index * ScreenConfig.columns + col;

            String indexT = "index  =" + index;
            // Subtracting moves icons backwards along the path for a positive offset.
            updatedIndex = index - updatedIndex;
            String updatedIndexT = "updatedIndex  =" + updatedIndex;

            // A null result means the shifted index left the grid, so location stays null.
            float[] updatedPostion = toGridPosition(updatedIndex);
            String updatedPostionT;
            if (updatedPostion != null)
                updatedPostionT = "updatedPostion x = " + updatedPostion[0]
                        + "   y =" + updatedPostion[1];
            else
                updatedPostionT = new StringBuilder(
                        "updatedPostion = ").append(updatedPostion).toString();

            if (updatedPostion != null) {
                int newRow = Math.round(updatedPostion[1]);
                int floor = (int) Math.floor(updatedPostion[0]);
                int ceil = (int) Math.ceil(updatedPostion[0]);

                // Row 0 has no row before it, so its position is a plain horizontal interpolation
                // using the fractional column.
                if (newRow == 0) {
                    updatePostion[0] = gridLayout.startOffset + gridLayout.cellSpacing * (1.0F + updatedPostion[0]) + updatedPostion[0] * gridLayout.iconWidth;
                    updatePostion[1] = gridLayout.remainderY + (newRow + 1) * gridLayout.rowSpacing + newRow * gridLayout.labelHeight;
                } else {
                    // Odd rows start at the left edge, where the preceding reversed row ends, so a
                    // negative column means the icon is travelling vertically up the left edge
                    // between the two rows.
                    if (newRow % 2 == 1) {
                        // E.g. column -0.5 in row 1: ceil is 0, so y uses 1 - (0 - (-0.5)) = 0.5
                        // of a row pitch, halfway between rows 0 and 1, while x is pinned to the
                        // first column.
                        if (floor < 0) {
                            updatePostion[0] = gridLayout.startOffset + gridLayout.cellSpacing * 1;
                            updatePostion[1] = gridLayout.remainderY + (newRow - (ceil - updatedPostion[0])) * (gridLayout.rowSpacing + gridLayout.labelHeight) + gridLayout.rowSpacing;
                        } else {
                            updatePostion[0] = gridLayout.startOffset + gridLayout.cellSpacing * (1.0F + updatedPostion[0]) + updatedPostion[0] * gridLayout.iconWidth;
                            updatePostion[1] = gridLayout.remainderY + (newRow + 1) * gridLayout.rowSpacing + newRow * gridLayout.labelHeight;
                        }
                    } else {
                        // Even rows start at the right edge, so a column at or past the last one
                        // means a vertical move down the right side. E.g. with 4 columns, 3.5 in
                        // row 2 has floor 3, so y uses 3 - 3.5 + 2 = 1.5 pitches and x is pinned
                        // to column 3.
                        if (ceil >= ScreenConfig.columns) {
                            updatePostion[0] = gridLayout.startOffset + gridLayout.cellSpacing * ScreenConfig.columns + gridLayout.iconWidth * floor;
                            updatePostion[1] = gridLayout.remainderY + (floor - updatedPostion[0] + newRow) * (gridLayout.rowSpacing + gridLayout.labelHeight) + gridLayout.rowSpacing;
                        } else {
                            updatePostion[0] = gridLayout.startOffset + gridLayout.cellSpacing * (1.0F + updatedPostion[0]) + updatedPostion[0] * gridLayout.iconWidth;
                            updatePostion[1] = gridLayout.remainderY + (newRow + 1) * gridLayout.rowSpacing + newRow * gridLayout.labelHeight;
                        }
                    }
                }
                // Coordinates are truncated to whole pixels.
                location = new int[]{0, 0};
                location[0] = (int) updatePostion[0];
                location[1] = (int) updatePostion[1];
                String updateLocationT = "updateLocation x = " + updatePostion[0] + "   y =" + updatePostion[1];
            } else {
                location = null;
            }
        }
        return location;
    }

    /**
     * Keeps 1 while |offsetX| is at most 0.8, then falls linearly to 0 at |offsetX| = 1 with slope
     * 1 / 0.2 = 5, e.g. 0.9 gives -0.9 * 5 + 5 = 0.5; the rotate, bulldoze and windmill effects
     * use it as the view alpha.
     */
    private static float computeScale(float offsetX) {
        float scaleFactor;
        float slope = 1.0F / (1.0F - 0.8F);
        if (Math.abs(offsetX) > 0.8F)
            scaleFactor = -Math.abs(offsetX) * slope + slope;
        else
            scaleFactor = 1.0F;
        return scaleFactor;
    }

    /**
     * 使用缓存图片以提升重绘速度
     *
     * @param canvas
     * @param paint
     */
    private void drawPageBitmap(Canvas canvas, Paint paint) {
        // The page bitmap is drawn with its origin at the first cell minus contentLeft and topPad,
        // matching where refreshPageBitmap began drawing.
        int x = gridLayout.startOffset + gridLayout.cellSpacing;
        int gap = getVerticalGap();
        int y = gridLayout.remainderY + gap;
        int left = x - gridLayout.contentLeft;
        int top = y - gridLayout.topPad;
        if (pageBitmap == null || pageBitmap.isRecycled() || bitmapsStale) {
            refreshPageBitmap();
        }
        // A full bitmap is drawn when the icons reach into the last row; otherwise the bottom rows
        // that hold nothing are cropped off the source.
        if (icons.size() >= (ScreenConfig.rows - 1) * ScreenConfig.columns) {
            canvas.drawBitmap(pageBitmap, left, top, paint);
        } else {
            // E.g. 5 rows, 4 columns and 6 icons give 5 - 6 / 4 - 1 = 3 empty rows, so three row
            // pitches are trimmed and rows 0 and 1 remain.
            int removeVerticalHeight = (gridLayout.labelHeight + gridLayout.rowSpacing)
                    * (ScreenConfig.rows - icons.size() / ScreenConfig.columns - 1);
            Rect rect1 = new Rect(0, 0, pageBitmap.getWidth(),
                    pageBitmap.getHeight() - removeVerticalHeight);
            // The destination has the same size as the cropped source, so the bitmap is not
            // scaled.
            Rect rect2 = new Rect(left, top, left + rect1.width(), top + rect1.height());
            canvas.drawBitmap(pageBitmap, rect1, rect2, paint);
        }

    }

    /**
     * Main draw path when animations are enabled: adjusts the row shift used to open a folder in
     * place, starts the one-time intro zoom for the first cells, then draws each item with
     * drawEntry or drawAnimatedIcon, optionally at snake-shifted positions.
     */
    @SuppressWarnings("unchecked")
    private void drawWithJiggle(Canvas canvas) {
        // flag is raised once, on the first draw while pageController.enabled is set and this page
        // is adjacent to the current one; enabled is cleared at once so the intro animations are
        // created a single time. Tablets in landscape are excluded.
        boolean flag = false;
        if (pageController.isAdjacentToCurrent(this) && pageController.enabled
                && (!gridLayout.isTablet || gridLayout.isPortrait)) {
            flag = true;
            pageController.enabled = false;
        }
        // Created or recovered once per draw and shared by every item on the page.
        Paint painText = getPaintText();
        int gap = getVerticalGap();
        int y = gap + gridLayout.remainderY;
        // Keeping every item's selected flag true while drawing makes clearFolderCache leave
        // folder children's bitmaps alone until the flag is cleared again after the loop.
        setAllIconsPresist(true); // 将所有图标的selected置为true
        // iconAlpha fades the expanding folder out and the collapsing folder in, e.g. progress
        // 0.25 gives 191 while expanding and 63 while collapsing; -1 from getScrollProgress means
        // the tween produced nothing new, so the last value is kept.
        if (expanding) {
            float progress = CommonUtils.roundFloat(getScrollProgress());
            if (progress != -1.0F)
                iconAlpha = Math.max(0, (int) (255F * (1.0F - progress)));
        } else if (collapsing) {
            float progress = CommonUtils.roundFloat(getScrollProgress());
            if (progress != -1.0F)
                iconAlpha = Math.min(255, (int) (255F * progress));
        }

        // Nothing is drawn once an effect has made the content transparent, e.g. the flip past its
        // halfway point.
        if (contentAlpha <= 0.01) // 淡入淡出
            return;
        for (int i = 0; i < ScreenConfig.rows; i++) { // 逐个第i行
            int x = gridLayout.startOffset + gridLayout.cellSpacing;
            int rowShift = 0;
            // jiggleOffset moves one pixel per row, so up to rows pixels per frame, toward
            // pageMarginBottom while expanding and toward 0 while collapsing; invalidate keeps
            // frames coming until it settles.
            if (expanding) {
                if (jiggleOffset < gridLayout.pageMarginBottom)
                    jiggleOffset++;
                invalidate();
            } else if (collapsing) {
                if (jiggleOffset > 0)
                    jiggleOffset--;
                invalidate();
            } else if (!pageController.isTransitioning())
                jiggleOffset = 0;
            // With the folder open on an adjacent page, the offset snaps straight to its full
            // value.
            if (pageController.isFolderOpen()
                    && jiggleOffset != gridLayout.pageMarginBottom
                    && pageController.isAdjacentToCurrent(this)) {
                jiggleOffset = gridLayout.pageMarginBottom;
                invalidate();
            }
            // Outside a transition the offset is forced back to 0, which also overrides the snap
            // above.
            if (!pageController.isTransitioning() && jiggleOffset != 0) {
                jiggleOffset = 0;
                invalidate();
            }
            // Rows above the row of dragIndex move up and rows below move down by jiggleOffset,
            // while that row stays put; e.g. dragIndex 6 with 4 columns keeps row 1 fixed.
            if (dragIndex == -1) // 当前第i行是否应该上移，下移，固定的；
                rowShift = -jiggleOffset;
            else if (i < dragIndex / ScreenConfig.columns)
                rowShift = -jiggleOffset;
            else if (i > dragIndex / ScreenConfig.columns)
                rowShift = jiggleOffset;
            for (int j = 0; j < ScreenConfig.columns; j++) { // 逐个第j列
                float alpha = contentAlpha;
                int index = j + i * ScreenConfig.columns;
                // Continues rather than breaks, but every later index is also past the end, so the
                // rest of the row is skipped.
                if (index >= icons.size())
                    continue;
                AppItem appItem = (AppItem) icons.get(index);
                // Empty cells still advance x so later cells keep their columns.
                if (appItem == null) {
                    x += gridLayout.iconWidth + gridLayout.cellSpacing;
                    continue;
                }
                // Frames keep being requested until both the scale and pulse animators reach
                // progress 1.
                if (appItem.scaleAnimator != null
                        && appItem.scaleAnimator.progress != 1.0F || appItem.pulseAnimator != null
                        && appItem.pulseAnimator.progress != 1.0F)
                    invalidate();

                // Intro zoom: each of the first 20 cells gets a FrameSprite, a starting scale and
                // a travel offset derived from the container width, and a decelerating
                // scaleAnimator from its tier. Cells left of centre travel negative x, cells right
                // of centre positive x, and lower rows travel further in y.
                if (flag) {
                    int width = gridLayout.getContainerWidth();
                    int height = gridLayout.getContainerWidth();
                    // The startAnimation calls pass the tier duration and the tier offset plus
                    // 100, e.g. small gives 290 and -80 + 100 = 20.
                    switch (index) {
                        case 0:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = defaultScale;
                            // For a container width of 1080, width / 3 gives a travel of -360, and
                            // cell 1 below gets -(1080 >> 2) = -270.
                            appItem.travelX = -width / 3;
                            appItem.travelY = -height / 3;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    defaultFactor);
                            appItem.scaleAnimator.startAnimation(
                                    defaultDuration, defaultOffset + 100);
                            break;
                        case 1:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = -(width >> 2);
                            appItem.travelY = -(height >> 2);
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 2:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = width >> 2;
                            appItem.travelY = -(height >> 2);
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 3:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = defaultScale;
                            appItem.travelX = width / 3;
                            appItem.travelY = -height / 3;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    defaultFactor);
                            appItem.scaleAnimator.startAnimation(
                                    defaultDuration, defaultOffset + 100);
                            break;
                        case 4:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = -width / 3;
                            appItem.travelY = 0;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 5:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = smallScale;
                            appItem.travelX = -width / 5;
                            appItem.travelY = 0;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    smallFactor);
                            appItem.scaleAnimator.startAnimation(
                                    smallDuration, smallOffset + 100);
                            break;
                        case 6:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = smallScale;
                            appItem.travelX = width / 5;
                            appItem.travelY = 0;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    smallFactor);
                            appItem.scaleAnimator.startAnimation(
                                    smallDuration, smallOffset + 100);
                            break;
                        case 7:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = width / 3;
                            appItem.travelY = 0;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 8:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = defaultScale;
                            // For width 1080 this is -(360 + 270) = -630, the furthest left of the
                            // row.
                            appItem.travelX = -(width / 3 + (width >> 2));
                            appItem.travelY = height >> 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    defaultFactor);
                            appItem.scaleAnimator.startAnimation(
                                    defaultDuration, defaultOffset + 100);
                            break;
                        case 9:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = -(width >> 2);
                            appItem.travelY = height >> 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 10:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = midScale;
                            appItem.travelX = width >> 2;
                            appItem.travelY = height >> 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    midFactor);
                            appItem.scaleAnimator.startAnimation(
                                    midDuration, midOffset + 100);
                            break;
                        case 11:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = defaultScale;
                            appItem.travelX = width / 3 + (width >> 2);
                            appItem.travelY = height >> 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    defaultFactor);
                            appItem.scaleAnimator.startAnimation(
                                    defaultDuration, defaultOffset + 100);
                            break;
                        case 12:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farScale;
                            // For width 1080, (1080 >> 4) * 5 = 67 * 5 = 335, so this cell travels
                            // -335; the shift truncates before the multiply.
                            appItem.travelX = -((width >> 4) * 5);
                            appItem.travelY = (height >> 2) * 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 100);
                            break;
                        case 13:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = wideScale;
                            appItem.travelX = -(width >> 2);
                            appItem.travelY = (height >> 2) * 3;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    wideFactor);
                            appItem.scaleAnimator.startAnimation(
                                    wideDuration, defaultOffset + 100);
                            break;
                        case 14:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = wideScale;
                            appItem.travelX = width >> 2;
                            appItem.travelY = (height >> 2) * 3;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    wideFactor);
                            appItem.scaleAnimator.startAnimation(
                                    wideDuration, defaultOffset + 100);
                            break;
                        case 15:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farScale;
                            appItem.travelX = (width >> 4) * 5;
                            appItem.travelY = (height >> 2) * 2;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 100);
                            break;
                        case 16:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farthestScale;
                            // For width 1080 the bottom-row cells travel -135, -108, 108 and 135,
                            // while cells 16 and 19 use farOffset + 20.
                            appItem.travelX = -(width >> 3);
                            appItem.travelY = (height >> 3) * 5;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 20 + 100);
                            break;
                        case 17:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farthestScale;
                            appItem.travelX = -(width / 10);
                            appItem.travelY = (height >> 3) * 5;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 100);
                            break;
                        case 18:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farthestScale;
                            appItem.travelX = width / 10;
                            appItem.travelY = (height >> 3) * 5;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 100);
                            break;
                        case 19:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = farthestScale;
                            appItem.travelX = width >> 3;
                            appItem.travelY = (height >> 3) * 5;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    farFactor);
                            appItem.scaleAnimator.startAnimation(
                                    farDuration, farOffset + 20 + 100);
                            break;

                        // Any cell from index 20 on uses fixed travel of 100 by 100 with scale 2
                        // and a zero first argument to startAnimation.
                        default:
                            appItem.flipAnimation = new FrameSprite(
                                    gridLayout, appItem);
                            ((FrameSprite) appItem.flipAnimation).prerender(drawContext);
                            appItem.pulseIcon = drawContext;
                            appItem.animState = 1;
                            appItem.scale = 2.0f;
                            appItem.travelX = 100;
                            appItem.travelY = 100;
                            appItem.scaleAnimator = new ProgressAnimator();
                            appItem.scaleAnimator.interpolator = new DecelerateInterpolator(
                                    0.5f);
                            appItem.scaleAnimator.startAnimation(0, 100);
                            break;
                    }
                }

                // Loads the icon and label on first use.
                if (appItem.iconBitmap == null)// 判断图标和文字是否已经获取
                    iconLoader.ensureIconLoaded(appItem);
                Paint p1;
                // A null paint leaves drawAnimatedIcon to its own paint; below 0.999 the shared
                // static paint is reused with alpha scaled, e.g. 0.5 gives 127.
                if (alpha >= 0.999F) {
                    p1 = null;
                } else {
                    p1 = iconPaint;
                    p1.setAlpha((int) (255.0F * alpha));
                }
                // The folder cell that is opening or closing on the adjacent page is drawn through
                // drawEntry with the fading iconAlpha instead of the normal path.
                if (pageController.isTransitioning() && dragIndex == ScreenConfig.columns * i + j
                        && pageController.isAdjacentToCurrent(this)) {
                    if (expanding) {
                        appItem.drawEntry(gridLayout, renderConfig, painText, canvas, x, y + rowShift, iconAlpha, 0);
                    } else if (collapsing) {
                        if (appItem instanceof ItemGroup) {
                            ItemGroup folderItem = (ItemGroup) appItem;
                            // E.g. pageIndex 2, pageStep 100 and innerPad 10 give (2 - 1) * (300 +
                            // 20) = 320; pageIndex 1 gives 0.
                            folderItem.scrollOffset = (folderItem.pageIndex - 1) * (gridLayout.pageStep * 3 + gridLayout.innerPad * 2);
                        }
                        appItem.drawEntry(gridLayout, renderConfig, painText, canvas, x, y + rowShift, iconAlpha, 0);
                    }
                } else {
                    // offset is only computed for the snake effect; a null result means the cell
                    // has slid off the grid and is not drawn this frame.
                    int offset[] = null;
                    if (hasPerspectiveOffset) {
                        offset = computeOffsetLocation(j, i,
                                pageController.getPageOffset(this),
                                gridLayout);
                    }
                    // A folder with an animation at animState 0 either keeps drawing its
                    // SettleAnimation and requesting frames, or finishes any other animation with
                    // handleDrop, clears it, resets its scroll and is drawn normally.
                    if (!pauseJiggle && (appItem instanceof ItemGroup)
                            && appItem.iconInfo != null
                            && appItem.animState == 0) {
                        if (appItem.iconInfo instanceof SettleAnimation) {
                            SettleAnimation settlement = (SettleAnimation) appItem.iconInfo;
                            settlement.draw(drawContext, canvas, x, y + rowShift);
                            invalidate();
                        } else {
                            appItem.iconInfo.handleDrop(drawContext);
                            appItem.iconInfo = null;
                            ItemGroup folderItem = (ItemGroup) appItem;
                            folderItem.scrollOffset = 0;
                            if (!hasPerspectiveOffset) {
                                appItem.drawAnimatedIcon(gridLayout,
                                        renderConfig, painText, canvas,
                                        x, y + rowShift, p1, shadowType);
                            } else if (offset != null) {
                                appItem.drawAnimatedIcon(gridLayout,
                                        renderConfig, painText, canvas,
                                        offset[0], offset[1] + rowShift, p1, shadowType);
                            }
                        }
                    } else if (!hasPerspectiveOffset) {
                        appItem.drawAnimatedIcon(gridLayout, renderConfig,
                                painText, canvas, x, y + rowShift, p1,
                                shadowType);
                    } else if (offset != null) {
                        appItem.drawAnimatedIcon(gridLayout, renderConfig,
                                painText, canvas, offset[0], offset[1] + rowShift, p1, shadowType);
                    }
                    // The cell rectangle goes to postFolderPreview on every frame in which the
                    // item is drawn.
                    if (appItem.slideAnimation) { // set for clock icons
                        Rect rect1 = gridLayout.cellRect(x, y + rowShift);
                        pageController.postFolderPreview(this, rect1);
                    }
                }
                x += gridLayout.iconWidth + gridLayout.cellSpacing;
            }

            y += gridLayout.labelHeight + gap;
        }
        setAllIconsPresist(false);

        // First-start overlay: once defaultIconItem's scale animation has finished,
        // Home.wallpaperLoaded is set and the bitmaps decoded in setIcons are drawn at positions
        // taken from Home fields.
        if (Home.isFirstStart && hasSpecialIcon) {

            if (Home.defaultIconItem != null
                    && Home.defaultIconItem.scaleAnimator != null
                    && Home.defaultIconItem.scaleAnimator.progress == 1.0f) {
                Home.wallpaperLoaded = true;
            }

            // All three coordinates must be positive before anything is drawn, so zero counts
            // suppress the overlay.
            if (Home.wallpaperLoaded && Home.dockPageCount > 0
                    && Home.pendingRecommendCount > 0) {
                canvas.drawBitmap(Home.wallpaperBitmap, 0, 0,
                        null);
                Home.defaultIconItem.drawAnimatedIcon(gridLayout, renderConfig, painText,
                        canvas, Home.dockPageCount, Home.pendingRecommendCount, null, shadowType);
                canvas.drawBitmap(
                        Home.cachedBackgroundBitmap,
                        Home.dockPageCount + (Home.lastOrientation >> 1),
                        Home.pendingRecommendCount + (Home.lastFolderIndex >> 1),
                        null);
                canvas.drawBitmap(Home.cachedMaskBitmap, Home.dockPageCount
                                + Home.lastOrientation + (Home.dockPageCount >> 2),
                        Home.pendingRecommendCount
                                - (Home.lastFolderIndex >> 3), null);
                // Subtraction binds tighter than the shift, so x is (recentUnreadCount - width) >>
                // 1, e.g. 1080 and 200 give 440.
                canvas.drawBitmap(Home.cachedFolderBitmap,
                        Home.recentUnreadCount - Home.cachedFolderBitmap.getWidth() >> 1,
                        (Home.pendingRecommendCount + Home.lastFolderIndex * 3), null);
                // Invalidating the root frame keeps the overlay redrawn while it is shown.
                Application.getInstance().getHome().rootFrame.invalidate();
            }
        }
    }

    /**
     * Inserting shifts every later item one slot; background tasks are stopped first so they never
     * iterate the vector mid-change, and the whole view is invalidated because every following
     * cell moved.
     */
    private void insertIcon(int slotIndex, AppItem iconInfo) {
        cancelTasks();
        icons.insertElementAt(iconInfo, slotIndex);
        bitmapsStale = true;
        invalidate();
    }

    /**
     * Appends when slotIndex equals the size and overwrites otherwise, so an index beyond the size
     * makes Vector.set throw; only an on-screen slot is marked stale and invalidated.
     */
    private void placeIconAt(int slotIndex, AppItem iconInfo) {
        cancelTasks();
        if (icons.size() == slotIndex)
            icons.add(iconInfo);
        else
            icons.set(slotIndex, iconInfo);
        if (slotIndex < ScreenConfig.maxCells) {
            Point point = getIconPoint(slotIndex);
            bitmapsStale = true;
            invalidate(gridLayout.cellRect(point.x, point.y));
        }
    }

    /**
     * The text paint is built lazily from renderConfig and held softly, so a reclaimed paint is
     * rebuilt on the next call.
     */
    private Paint getPaintText() {
        Paint paint = null;
        if (cachedPaint == null)
            paint = null;
        else
            paint = (Paint) cachedPaint.get();
        if (paint == null) {
            paint = renderConfig.createTextPaint();
            cachedPaint = new SoftReference(paint);
        }
        return paint;
    }

    /**
     * Vertical gap between rows; every row-pitch calculation goes through here.
     */
    private int getVerticalGap() {
        return gridLayout.rowSpacing;
    }

    /**
     * Only the new cell is invalidated, and only when it falls within the first screen.
     */
    private void appendIcon(AppItem iconInfo) {
        cancelTasks();
        icons.add(iconInfo);
        if (icons.size() <= ScreenConfig.maxCells) {
            Point point = getIconPoint(icons.size() - 1);
            bitmapsStale = true;
            invalidate(gridLayout.cellRect(point.x, point.y));
        }
    }

    /**
     * Gives every non-null item its own cache bitmap from the pool, clears it and draws the icon
     * at (contentLeft, topPad) inside it, which is why the draw paths subtract those insets. An
     * existing bitmap is reused, and only rebuilt when bitmapsStale is set.
     */
    private void refreshIconBitmaps() {
        int drawLeft = gridLayout.contentLeft;
        int drawTop = gridLayout.topPad;
        Paint painText = getPaintText(); // 文字Paint
        // A single Canvas is retargeted at each bitmap with setBitmap instead of allocating one
        // per item.
        Canvas _pageCanvas = pageCanvas;
        if (_pageCanvas == null)
            _pageCanvas = pageCanvas = new Canvas();
        for (int i = 0; i < icons.size(); i++) {
            if (drawCancelled)
                return;
            AppItem appItem = (AppItem) icons.get(i);
            if (appItem == null)
                continue;
            if (appItem.iconBitmap == null)
                iconLoader.ensureIconLoaded(appItem);
            Bitmap bitmap = appItem.cachedBitmap;
            if (bitmap == null || bitmapsStale) {
                // When the pool is empty, hideNonAdjacentPages is asked to free bitmaps and the
                // pool is tried once more.
                if (bitmap == null) {
                    bitmap = bitmapPool.obtain(); // 从bitmapPool中获取空余的位图
                    if (bitmap == null) { // 若没有，将不是在这一页的图标clearBitmap
                        pageController.hideNonAdjacentPages(this);
                        bitmap = bitmapPool.obtain();
                    }
                }
                appItem.cachedBitmap = bitmap;
                _pageCanvas.setBitmap(bitmap);
                // SRC mode with colour 0 replaces every pixel with transparent, so the old icon
                // cannot show through the new one.
                _pageCanvas.drawColor(0, PorterDuff.Mode.SRC);
                appItem.drawAnimatedIcon(gridLayout, renderConfig, painText, pageCanvas, drawLeft, drawTop, null, shadowType);
            }
        }
        // Only reached when the loop was not cancelled, so an interrupted refresh leaves the flag
        // set and the next draw rebuilds.
        bitmapsStale = false;
    }

    /**
     * Non-spaced counterpart of refreshIconBitmaps: draws every icon of the page into one pool
     * bitmap. If the pool is still empty after hideNonAdjacentPages, it returns without drawing
     * and bitmapsStale stays set.
     */
    private void refreshPageBitmap() {
        if (pageBitmap == null || pageBitmap.isRecycled() || bitmapsStale) {
            if (pageBitmap == null) {
                pageBitmap = bitmapPool.obtain();
                if (pageBitmap == null) {
                    pageController.hideNonAdjacentPages(this);
                    pageBitmap = bitmapPool.obtain();
                    if (pageBitmap == null)
                        return;
                }

            }
            Canvas canvas = pageCanvas;
            // The Canvas is only bound to pageBitmap when it is created; releaseBitmaps nulls both
            // together, so they stay paired.
            if (canvas == null)
                canvas = pageCanvas = new Canvas(pageBitmap);
            canvas.drawColor(0, PorterDuff.Mode.SRC);
            if (icons == null && drawCancelled)
                return;
            int gap = getVerticalGap();
            int cellSpacing = gridLayout.getCellSpacing();
            int iconWidth = gridLayout.getIconWidth();
            int labelHeight = gridLayout.getLabelHeight();
            Paint paint = getPaintText(); // 文字Paint
            // Drawing starts at (contentLeft, topPad) with the on-screen row pitch, so
            // drawPageBitmap can blit the result at the first cell minus those insets.
            int y = gridLayout.topPad;
            for (int row = 0; row < ScreenConfig.rows; row++) {
                int nextY = y + labelHeight;
                int x = gridLayout.contentLeft;
                for (int col = 0; col < ScreenConfig.columns; col++) {
                    int index = ScreenConfig.columns * row + col;
                    // Breaks only this row, but later rows start at larger indexes and break at
                    // once as well.
                    if (index >= icons.size())
                        break;
                    AppItem appItem = (AppItem) icons.get(index);
                    if (appItem != null) {
                        if (appItem.iconBitmap == null)
                            iconLoader.ensureIconLoaded(appItem); // 获取appItem中的图标和文字
                        appItem.drawAnimatedIcon(gridLayout, renderConfig, paint, pageCanvas, x, y, null, shadowType);
                    }
                    x += iconWidth + cellSpacing;
                }
                y = nextY + gap;
            }
            // Cleared even when the vector is empty, since the bitmap has just been wiped.
            bitmapsStale = false;
        }
    }

    /**
     * Returns 0 with no tween, -1 when advance reports no update at the current uptime, and
     * otherwise the tween's current progress.
     */
    private float getScrollProgress() {
        if (scrollTween == null) {
            return 0.0F;
        }
        float f = -1F;
        long l = SystemClock.uptimeMillis();
        if (scrollTween.advance(l)) {
            f = scrollTween.progress;
        }
        return f;
    }

    /**
     * Maps a touch point to a row-major index, only when it lands on the icon area of a cell
     * rather than the spacing or label, and returns -1 in mode 4. The index is not checked against
     * the vector size, which selectIconAt does.
     */
    public int getIconIndexAt(int x, int y) {
        if (renderMode == 4 || x < gridLayout.getCellSpacing() ||
                y < getVerticalGap() + gridLayout.getRemainderY())
            return -1;
        int dx = x - (gridLayout.getCellSpacing() + gridLayout.getStartOffset());
        int dy = y - (getVerticalGap() + gridLayout.getRemainderY());
        int cellWidth = gridLayout.getIconWidth() + gridLayout.getCellSpacing();
        int cellHeight = getVerticalGap() + gridLayout.getLabelHeight();
        // E.g. cellSpacing 20, iconWidth 100, startOffset 0, gap 30, labelHeight 140, iconHeight
        // 100 and remainderY 0: the point (150, 200) gives dx 130 and dy 170. 130 % 120 = 10 and
        // 170 % 170 = 0 both fall on the icon, so the result is column 1, row 1.
        if (dx % cellWidth < gridLayout.getIconWidth()
                && dy % cellHeight < gridLayout.getIconHeight()) {
            int col = dx / cellWidth;
            int row = dy / cellHeight;
            if (col < ScreenConfig.columns && row < ScreenConfig.rows)
                return col + ScreenConfig.columns * row;
        }
        return -1;
    }

    /**
     * Matches on the badgeX field and returns the first hit, skipping empty cells.
     */
    public AppItem findIconById(int id) {
        for (Iterator iterator = icons.iterator(); iterator.hasNext(); ) {
            AppItem appItem = (AppItem) iterator.next();
            if (appItem != null && appItem.badgeX == id)
                return appItem;
        }

        return null;
    }

    /**
     * Returns the first folder whose folderId equals id, or null.
     */
    public final ItemGroup findFolder(long id) {
        Iterator iterator = icons.iterator();
        do {
            if (!iterator.hasNext())
                break;
            AppItem appItem = (AppItem) iterator.next();
            if (appItem != null && (appItem instanceof ItemGroup)) {
                ItemGroup folderItem = (ItemGroup) appItem;
                if (folderItem.folderId == id)
                    return folderItem;
            }
        } while (true);
        return null;
    }

    /**
     * Only the previously selected cell is invalidated; selectedPoint keeps its old value but is
     * not read while the index is -1.
     */
    public void clearSelection() {
        if (selectedIndex >= 0) {
            selectedIndex = -1;
            int translateTop = getTranslateTop();
            Point point = selectedPoint;
            invalidate(gridLayout.cellRect(point.x, translateTop + point.y)); // 原来选中的图标绘制区域,进行图标范围的刷新
        }
    }

    /**
     * Shifts each item between fromIndex and toIndex one slot toward fromIndex and leaves the
     * target slot null for the caller to fill. The item at fromIndex is overwritten, so the caller
     * must already hold it.
     */
    public synchronized void moveIconTo(int fromIndex, int toIndex,
                                        boolean animate) {
        if (fromIndex == toIndex) {
            return;
        }
        cancelTasks();
        // toIndex is clamped before the direction is chosen, so a target past the end becomes the
        // last slot.
        toIndex = Math.min(toIndex, icons.size() - 1);
        // A source past the end appends a null, giving the cascade a hole to shift into.
        if (fromIndex >= icons.size()) {
            icons.add(null);
        }
        // E.g. from 5 to 2: moveIcon(4, 5) with delay 0, then (3, 4) with 50 ms and (2, 3) with
        // 100 ms, then slot 2 is nulled; the delays ripple outward from the source.
        if (toIndex <= fromIndex) {
            for (int i = fromIndex; i > toIndex; i--) {
                // Slots beyond the first screen are copied directly without animation.
                if (i > ScreenConfig.maxCells) {
                    icons.set(i, (AppItem) icons.get(i - 1));
                } else {
                    moveIcon(i - 1, i, Math.abs(i - fromIndex) * 50, animate);
                }
            }

        } else {
            for (int i = fromIndex; i < toIndex; i++) {
                if (i > ScreenConfig.maxCells - 1) {
                    icons.set(i, (AppItem) icons.get(i + 1));
                } else {
                    moveIcon(i + 1, i, Math.abs(i - fromIndex) * 50, animate);
                }
            }
        }
        // The vacated target becomes an empty cell.
        icons.set(toIndex, null);

        // Only the page bitmap needs rebuilding, since per-icon bitmaps travel with their items.
        if (!gridLayout.spaced) {
            bitmapsStale = true;
        }
        invalidate();
    }

    public void addIconAt(int i, AppItem appItem) {
        insertIcon(i, appItem);
    }

    /**
     * renderMode 3 path: draws each item's animation (iconInfo) at its cell, at the point of a
     * running slide animation, or at a snake-shifted position, with the same row shift used for
     * opening a folder. Items without an animation are not drawn here.
     */
    public void drawFolderAnimation(Canvas canvas) {
        if (pauseJiggle) {
            drawNormal(canvas);
            return;
        }
        if (icons == null) {
            return;
        }

        // With animations enabled, only the current page draws here; when the page index modulo
        // pagesPerScreen is non-zero, the following page may also draw. E.g. with 2 pages per
        // screen and current index 3, page 4 is also accepted.
        if (Application.isAnimationsEnabled()) {
            int currentPageIndex = pageController.home.currentPageIndex();
            if (currentPageIndex == 0) {
                currentPageIndex++;
            }
            boolean forceInvalidate = false;

            IconGridView2 pageCurrent = pageController.home
                    .getPageView(currentPageIndex);
            if (pageCurrent != null && pageCurrent == this) {
                forceInvalidate = true;
            } else {
                // An index of 0 is first treated as 1 by the check above.
                int effectIndex = currentPageIndex % pageController.home.pagesPerScreen;
                if (effectIndex > 0) {
                    currentPageIndex++;
                    pageCurrent = pageController.home
                            .getPageView(currentPageIndex);
                    if (pageCurrent != null && pageCurrent == this) {
                        forceInvalidate = true;
                    }
                }
            }
            if (!forceInvalidate) {
                return;
            }
        }

        // The clip bounds are used to skip cells outside the area being redrawn.
        Rect rect = canvas.getClipBounds();
        int gap = getVerticalGap();
        int y = gridLayout.getRemainderY() + gap;
        int drawTop = 0;

        for (int i = 0; i < ScreenConfig.rows; i++) {
            int nextY = y + gridLayout.getLabelHeight();
            int startOffset = gridLayout.getStartOffset();
            int drawLeft = gridLayout.getCellSpacing() + startOffset;

            // Rows shift the same way as in drawWithJiggle, but here the shift is taken before
            // this row's offset update.
            if (dragIndex == -1) { // 当前第i行是否应该上移，下移，固定的；
                drawTop = -jiggleOffset;
            } else if (i < dragIndex / ScreenConfig.columns) {
                drawTop = -jiggleOffset;
            } else if (i > dragIndex / ScreenConfig.columns) {
                drawTop = jiggleOffset;
            } else {
                drawTop = 0;
            }

            // The offset steps one pixel per row per frame while expanding or collapsing, with
            // invalidate keeping the frames coming.
            if (expanding) {
                if (jiggleOffset < gridLayout.pageMarginBottom) {
                    jiggleOffset++;
                }
                invalidate();
            } else if (collapsing) {
                if (jiggleOffset > 0) {
                    jiggleOffset--;
                }
                invalidate();
            }

            if (pageController.isFolderOpen()
                    && jiggleOffset != gridLayout.pageMarginBottom
                    && pageController.isAdjacentToCurrent(this)) {
                jiggleOffset = gridLayout.pageMarginBottom;
                invalidate();
            }
            if (!pageController.isTransitioning() && jiggleOffset != 0) {
                jiggleOffset = 0;
                invalidate();
            }

            for (int j = 0; j < ScreenConfig.columns; j++) {
                int index = j + i * ScreenConfig.columns;
                // Breaks out of the row when past the end or when there is no clip rectangle.
                if (index >= icons.size() || rect == null) {
                    break;
                }

                int leftEdge = drawLeft - gridLayout.leftSpacing;
                if (drawLeft
                        + (gridLayout.getCellRightEdge() - gridLayout
                        .getLeftMargin()) <= rect.left
                        && leftEdge >= rect.right) {
                    drawLeft += gridLayout.getIconWidth()
                            + gridLayout.getCellSpacing();
                    continue;
                }

                AppItem appItem = (AppItem) icons.get(index);
                if (appItem == null) {
                    drawLeft += gridLayout.getIconWidth()
                            + gridLayout.getCellSpacing();
                    continue;
                }
                if (appItem.iconBitmap == null) { // 判断图标和文字是否已经获取
                    iconLoader.ensureIconLoaded(appItem);
                }

                // Only items with a pending animation are drawn in this mode.
                if (appItem.iconInfo != null) {
                    int dragLeft = 0;
                    int dragTop = 0;
                    // While the slide animation runs, mapping (0, 0) through its matrix gives the
                    // absolute interpolated cell; once getTransformation returns false the holder
                    // is dropped and the item settles at its home cell.
                    if (appItem.slideAnimationHolder != null) {
                        Transformation transformation = new Transformation();
                        if (!appItem.slideAnimationHolder.getTransformation(
                                AnimationUtils.currentAnimationTimeMillis(),
                                transformation)) {
                            appItem.slideAnimationHolder = null;
                            dragLeft = drawLeft;
                            dragTop = y;
                        } else {
                            float abCoor[] = { 0f, 0f };
                            Matrix matrix = transformation.getMatrix();
                            matrix.mapPoints(abCoor);
                            dragLeft = (int) abCoor[0];
                            dragTop = (int) abCoor[1];
                        }
                    } else {
                        dragLeft = drawLeft;
                        dragTop = y;
                    }
                    // The selected item is drawn dimmed through the dim filter, then its icon
                    // bitmap is drawn at the same spot.
                    if (index == selectedIndex) {

                        Paint paint = new Paint();
                        paint.setColorFilter(renderConfig.getDimFilter());
                        appItem.drawAnimatedIcon(gridLayout, renderConfig,
                                getPaintText(), canvas, dragLeft, dragTop,
                                paint, 1);

                        appItem.drawIconBitmap(drawContext, canvas, dragLeft,
                                dragTop);
                    } else {
                        // drawContext.visible is false while an icon load task is registered.
                        if (loadTask.get() != null) {
                            drawContext.visible = false;
                        } else {
                            drawContext.visible = true;
                        }

                        // The folder cell being opened or closed on the adjacent page is left
                        // undrawn in this mode.
                        if (pageController.isTransitioning()
                                && dragIndex == ScreenConfig.columns * i + j
                                && pageController.isAdjacentToCurrent(this)) {

                        } else {
                            if (appItem.slideAnimation) { // 更新正在动画的指定图标
                                pageController.updateIconThrottled(appItem.iconInfo);
                            }
                            int offset[] = { dragLeft, dragTop };
                            if (hasPerspectiveOffset) {
                                offset = computeOffsetLocation(
                                        j,
                                        i,
                                        pageController
                                                .getPageOffset(this),
                                        gridLayout);
                            }

                            // A null offset means the snake shift moved the cell off the grid;
                            // FrameSprite animations are drawn with contentAlpha unless it is
                            // effectively 0, and others draw directly.
                            if (offset != null) {
                                if (appItem.iconInfo instanceof FrameSprite) {
                                    if (contentAlpha > 0.001F)
                                        ((FrameSprite) appItem.iconInfo).drawFaded(
                                                drawContext,
                                                canvas,
                                                offset[0], offset[1] + drawTop, null, contentAlpha);
                                } else
                                    appItem.iconInfo.draw(drawContext, canvas,
                                            offset[0], offset[1] + drawTop);
                            }
                        }
                    }
                }
                drawLeft += gridLayout.getIconWidth()
                        + gridLayout.getCellSpacing();
            }
            y = nextY + getVerticalGap();
        }
    }

    public final void invalidateRect(Rect rect) {
        invalidate(rect);
    }

    public void addIcon(AppItem appItem) {
        appendIcon(appItem);
    }

    /**
     * Only acts on a locked folder holding exactly one item whose animation is a
     * DragItemAnimation. The folder is released from drawContext, the item gets a FrameSprite, and
     * the folder gets a ShrinkAnimation built with a ReplaceItemTask for this view, folder and
     * item.
     */
    public final void setupFolderOpen(ItemGroup folderItem) {
        if (folderItem.locked && folderItem.getItemCount() == 1
                && (folderItem.iconInfo instanceof DragItemAnimation)) {
            AppItem appItem = folderItem.getItem(0);
            drawContext.releaseTo(folderItem);
            appItem.iconInfo = new FrameSprite(gridLayout,
                    appItem);
            folderItem.iconInfo = new ShrinkAnimation(appItem,
                    new ReplaceItemTask(this, folderItem, appItem));
        }
    }

    /**
     * Must run before the view draws, since it sets every collaborator used by the draw paths;
     * with animations enabled, a low-quality drawing cache is turned on.
     */
    public void initialize(ScreenConfig config, BitmapPool bitmapPool,
                           IconDrawables iconDrawables, BitmapPool pool, RenderState state,
                           HomeFolderController pageController) {
        Activity activity = (Activity) getContext();
        Home home = (Home) ((Application) activity.getApplication()).homeRef.get();
        // If the home reference has been cleared, the activity is finished and the fields are left
        // unset.
        if (home == null)
            activity.finish();
        else {
            gridLayout = config;
            this.bitmapPool = bitmapPool;
            renderConfig = iconDrawables;
            recyclePool = pool;
            drawContext = state;
            iconLoader = home.iconLoader;
            this.pageController = pageController;
            // Without animations, the view opts out of the drawing cache.
            if (Application.isAnimationsEnabled()) {
                this.setWillNotCacheDrawing(false);
                this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
            } else {
                this.setWillNotCacheDrawing(true);
            }
            setBackgroundDrawable(null);
        }
    }

    /**
     * Starts the renderMode 2 slide: both timestamps are set to now and editing to false, so
     * onDraw first waits for steady frames and then slides pageController.wallpaperBitmap up over
     * 500 ms, finally running the runnable once.
     */
    public final void startPageFlip(Runnable runnable) {
        pageController.animEndTime = pageController.animStartTime = SystemClock.uptimeMillis();
        pageController.editing = false;
        pageController.onAnimationEnd = runnable;
        renderMode = 2;
        invalidate();
    }

    /**
     * Passes one shared vector to the refresh of each item's animation, then releases everything
     * collected into recyclePool in a single call.
     */
    public void recycleIcons(Collection collection) {
        Vector vector = new Vector();
        AppItem appItem;
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            appItem = (AppItem) iterator.next();
            if (appItem != null && appItem.iconInfo != null) {
                appItem.iconInfo.refresh(vector);
            }
        }
        recyclePool.releaseAll(vector);
    }

    /**
     * Stops loading and returns cache bitmaps before the vector is emptied; with flag set, each
     * item's own icons are cleared as well.
     */
    public void clearIcons(boolean flag) {
        cancelLoading();
        releaseBitmaps();

        for (int i = 0; i < icons.size(); i++) {
            AppItem appItem = (AppItem) icons.get(i);
            if (appItem != null && flag)
                appItem.clearIcons();
            icons.set(i, null);
        }

        icons.clear();
    }

    /**
     * At most one load runs at a time: the early return and compareAndSet both guard it, and a
     * task that loses the race is discarded without being executed.
     */
    public void startLoading(boolean flag, Runnable runnable) {
        if (loadTask.get() != null)
            return;
        IconLoadTask2 iconLoadTask = new IconLoadTask2(this,
                new RenderState(drawContext, getPaintText()), flag);
        // The callback is stored before execute so the task sees it when it finishes.
        if (loadTask.compareAndSet(null, iconLoadTask)) { // 原子操作比较并替换
            iconLoadTask.callback = runnable;
            iconLoadTask.execute(new Void[0]);
        }
    }

    /**
     * Removes every item of pkgName, including from inside folders, by compacting the vector in
     * place with writeIndex. When anything changed, the vector is truncated to the kept items and
     * each item's location is rewritten as i times maxCells plus its slot, e.g. page 2 with 20
     * cells and slot 3 gives 43.
     */
    public boolean removePackage(String pkgName, int i, LauncherDatabase itemDatabase) {
        cancelTasks();
        int writeIndex = 0;
        boolean changed = false;
        for (int j = 0; j < icons.size(); j++) {
            AppItem appItem = (AppItem) icons.get(j);
            if (appItem == null)
                continue;
            if (appItem instanceof ItemGroup) {
                ItemGroup folderItem = (ItemGroup) appItem;
                boolean removed = folderItem.removeItemsNamed(pkgName, drawContext);
                // Equivalent to changed = removed || changed, so once true it stays true.
                if (removed || changed)
                    changed = true;
                else
                    changed = false;
                // A folder left empty is not written back, so it drops out; during a transition a
                // deferred update is scheduled.
                if (removed)
                    if (folderItem.getItemCount() == 0) {
                        if (pageController.isTransitioning()) {
                            pageController.scheduleDeferredUpdate();
                        }
                    } else {
                        // A folder that still has items gets its bitmap rebuilt and any running
                        // animation finished before it is kept.
                        folderItem.buildBitmap(gridLayout);
                        if (folderItem.iconInfo != null)
                            folderItem.iconInfo.handleDrop(drawContext);
                        icons.set(writeIndex++, appItem);
                    }
                else
                    icons.set(writeIndex++, appItem);
            } else if (appItem.getPackageName2().equals(pkgName)) {
                appItem.clearIcons();
                drawContext.releaseTo(appItem);
                changed = true;
            } else {
                icons.set(writeIndex++, appItem);
            }
        }

        // Empty cells were never copied forward, so truncating to writeIndex also removes them.
        if (changed) {
            icons.setSize(writeIndex);
            bitmapsStale = true;
            invalidate();
            // All location updates go in one transaction, committed because
            // setTransactionSuccessful is called before endTransaction.
            itemDatabase.database.beginTransaction();
            for (int k = 0; k < icons.size(); k++) {
                AppItem appItem1 = (AppItem) icons.get(k);
                itemDatabase.setItemLocation(appItem1, i * ScreenConfig.maxCells + k);
            }

            itemDatabase.database.setTransactionSuccessful();
            itemDatabase.database.endTransaction();
        }
        return changed;
    }

    /**
     * (x,y)是布局中触点的坐标，返回int变量的前半部分是位置信息，后半部分是触点所属位置的CellLayout索引；
     *
     * @param x
     * @param y
     * @return
     */
    public int getDropPosition(int x, int y) {
        // Edge zones are cellSpacing / 2 + iconWidth / 4 wide. Region 0 is the left zone, 3 the
        // right zone, 1 the icon middle and 2 the middle below the icon, in the label. The result
        // is region << 16 | index, or -1 past the last item.
        int index = 0;
        int row = 0;
        int iconWidth = gridLayout.getIconWidth();
        int position = 0;
        int region = 0;

        int cellSpacing = gridLayout.getCellSpacing();
        int left = gridLayout.getStartOffset() + cellSpacing / 2;
        // Points left of the first half-spacing go to column 0, region 0.
        if (x < left) {
            position = 0;
            region = 0;
        } else {
            int x1 = x - left;
            int cellWidth = iconWidth + cellSpacing;
            position = x1 / cellWidth;
            position = Math.min(position, ScreenConfig.columns - 1);
            x1 %= cellWidth;
            // E.g. startOffset 0, cellSpacing 20 and iconWidth 100: left is 10, the cell width is
            // 120 and the edge is 35. x = 200 gives x1 = 190, column 1, remainder 70, so region 1.
            int halfSpacing = cellSpacing / 2;
            int quarterIcon = iconWidth / 4;
            int edge = halfSpacing + quarterIcon;
            if (x1 < edge)
                region = 0;
            else if (x1 >= cellWidth - edge)
                region = 3;
            else
                region = 1;
        }
        int gap = getVerticalGap();
        int top = getTranslateTop() + gridLayout.getRemainderY() + gap;
        if (y < top) {
            row = 0;
        } else {
            int y1 = y - top;
            int cellHeight = gap + gridLayout.getLabelHeight();
            row = y1 / cellHeight;
            // Only a middle hit can become region 2; edge regions keep their value at any height.
            if (region == 1 && y1 % cellHeight >= gridLayout.iconHeight)
                region = 2;
        }
        // The column is clamped but the row is not, so a point below the grid falls through to the
        // size check, e.g. region 1 at index 6 returns 65542.
        index = row * ScreenConfig.columns + position;
        if (index >= icons.size())
            return -1;
        else
            return region << 16 | index;
    }

    public AppItem getIconAt(int i) {
        return (AppItem) icons.get(i);
    }

    public void clearAllIcons() {
        clearIcons(true);
    }

    public void replaceIconAt(int index, AppItem appItem) {
        placeIconAt(index, appItem);
    }

    /**
     * Waits up to 2 s for the background cache task so it is not writing caches mid-draw; a
     * timeout or failure is logged and the reference dropped either way. Then the icons are drawn
     * by one of three paths, and a dimmed selection is overlaid.
     */
    public void drawNormal(Canvas canvas) {
        CacheClearTask cacheClearTask = (CacheClearTask) drawTask.get();
        if (cacheClearTask != null) {
            try {
                cacheClearTask.get(2000L, TimeUnit.MILLISECONDS);
            } catch (Exception exception) {
                CommonUtils.logDebug((new StringBuilder("drawNormal error == "))
                        .append(exception).toString());
            }
            drawTask.set(null);
        }
        Paint painText;
        // Both branches make a fresh Paint; alpha is only applied when opacity is below 255.
        if (opacity == 255)
            painText = new Paint();
        else {
            painText = new Paint();
            painText.setAlpha(opacity);
        }
        if (grayscale) {
            ColorMatrix colormatrix = new ColorMatrix();
            colormatrix.setSaturation(0.0F);
            painText.setColorFilter(new ColorMatrixColorFilter(colormatrix));// 颜色矩阵，使颜色变为灰色
        }
        // With animations enabled, the opacity and grayscale paint is not passed on; it only
        // reaches the selection overlay, while opacity is applied as view alpha by setOpacity.
        if (Application.isAnimationsEnabled()) {
            drawWithJiggle(canvas);
        } else if (gridLayout.spaced)
            drawIcons(canvas, painText);
        else
            drawPageBitmap(canvas, painText);// 使用缓存的页面bitmap
        // setColorFilter replaces any earlier filter, which is why the overlay is skipped in
        // grayscale.
        if (!grayscale && selectedIndex >= 0) {
            AppItem appItem = (AppItem) icons.get(selectedIndex);
            if (appItem != null) {
                painText.setColorFilter(renderConfig.getDimFilter());
                appItem.drawContent(gridLayout, renderConfig, canvas,
                        selectedPoint.x, selectedPoint.y, painText, 0);
            }
        }

    }

    public void addIconLast(AppItem appItem) {
        appendIcon(appItem);
    }

    /**
     * Top-left of cell i in view coordinates, computed without bounds checks, so indexes past the
     * grid give positions below it.
     */
    public Point getIconPoint(int i) {
        int row = i / ScreenConfig.columns;
        int col = i % ScreenConfig.columns;
        Point point = new Point();
        int gap = getVerticalGap();
        int left = gridLayout.getStartOffset() + gridLayout.cellSpacing;
        point.x = left + col
                * (gridLayout.getIconWidth() + gridLayout.cellSpacing);

        int top = gridLayout.getRemainderY() + gap;
        // E.g. with 4 columns, i = 6 is row 1, column 2: x adds 2 * (iconWidth + cellSpacing) and
        // y adds one row pitch.
        point.y = top + row
                * (gap + gridLayout.getLabelHeight());
        return point;
    }

    /**
     * Returns the first non-null element equal to appItem, or null when none matches.
     */
    public AppItem findEqualIcon(AppItem appItem) {
        AppItem appItem1 = null;
        Iterator iterator = icons.iterator();
        do {
            if (!iterator.hasNext())
                break;
            appItem1 = (AppItem) iterator.next();
            if (appItem1 != null && appItem1.equals(appItem))
                return appItem1;
        } while (true);
        return null;
    }

    /**
     * 用于实现拖动过程中判断是否有key有效的flag
     */
    public PositionFlag hitTestCell(int mx, int my) {
        // Cells are measured from a start moved left by hSpacing and up by vSpacing. A 26 dp
        // square at a cell's top-left yields a PositionFlag with true, and the icon body past that
        // square yields false. Anything else, or a point outside the grid or past the last item,
        // returns null.
        PositionFlag positionflag;
        int iconWidth = gridLayout.getIconWidth();
        int iconHeight = gridLayout.getIconHeight();
        int gap = getVerticalGap();
        int hSpacing = gridLayout.getHSpacing();
        int vSpacing = gridLayout.getVSpacing();
        int cellSpacing = gridLayout.getCellSpacing();

        int startLeft = gridLayout.getStartOffset() + cellSpacing - hSpacing;
        if (mx < startLeft)
            return null;
        int startTop = getTranslateTop() + gridLayout.getRemainderY() + gap - vSpacing;
        if (my < startTop)
            return null;
        int mx2 = mx - startLeft;
        int my2 = my - startTop;
        // The corner square is converted from density-independent pixels so it keeps the same
        // physical size on every screen.
        int padx = gridLayout.dpToPx(26);
        int pady = gridLayout.dpToPx(26);

        int width = cellSpacing + iconWidth;
        int height = gap + gridLayout.getLabelHeight();
        int column = mx2 / width;
        int row = my2 / height;

        if (column >= ScreenConfig.columns)
            return null;
        if (row >= ScreenConfig.rows)
            return null;

        int index = column + row * ScreenConfig.columns;
        if (index >= icons.size())
            return null;

        // Offsets within the cell, e.g. with a 120 px cell width mx2 = 250 gives column 2 and cx =
        // 10.
        int cx = mx2 % width;
        int cy = my2 % height;
        // E.g. with padx 52 (26 dp at density 2), cx 10 and cy 10 give true; cx 60 and cy 60
        // within the icon bounds give false.
        if (cx < padx && cy < pady)
            positionflag = new PositionFlag(index, true);
        else if (cx >= padx && cy >= pady && cx < iconWidth + hSpacing && cy < iconHeight + vSpacing)
            positionflag = new PositionFlag(index, false);
        else
            positionflag = null;

        return positionflag;
    }

    /**
     * Forces the next draw to rebuild every cache.
     */
    public void markBitmapsStale() {
        bitmapsStale = true;
        invalidate();
    }

    public void setIconSlot(int index, AppItem appItem) {
        placeIconAt(index, appItem);
    }

    /**
     * renderMode 4 path: draws every item at its slide-animation position, from cached bitmaps in
     * the spaced layout and directly otherwise. When no slide animation is still running, it
     * returns to renderMode 0, and it always requests one more frame.
     */
    public void drawFlipPage(Canvas canvas) {
        if (icons == null) {
            return;
        }
        if (gridLayout.spaced) {
            // In the spaced layout the caches are refreshed first, rebuilding only missing or
            // stale bitmaps.
            refreshIconBitmaps();
        }
        Rect rect = canvas.getClipBounds();
        int gap = getVerticalGap();
        int y = gridLayout.getRemainderY() + gap;
        Paint paint = getPaintText();
        boolean flag = true;
        for (int i = 0; i < ScreenConfig.rows; i++) {
            int nextY = y + gridLayout.getLabelHeight();
            int x = gridLayout.getCellSpacing()
                    + gridLayout.getStartOffset();
            for (int j = 0; j < ScreenConfig.columns; j++) {
                int index = j + i * ScreenConfig.columns;
                if (index >= icons.size() || rect == null) {
                    break;
                }

                int leftEdge = x - gridLayout.getLeftMargin()
                        - gridLayout.getHSpacing();
                // Cells whose horizontal span lies entirely outside the clip rectangle are skipped
                // but still advance x.
                if ((x - gridLayout.getLeftMargin() + gridLayout
                        .getCellRightEdge()) <= rect.left || leftEdge >= rect.right) {
                    x += gridLayout.getIconWidth()
                            + gridLayout.getCellSpacing();
                    continue;
                }
                AppItem appItem = (AppItem) icons.get(index);
                if (appItem != null) {
                    int dragLeft = 0;
                    int dragTop = 0;
                    if (appItem.slideAnimationHolder != null) {
                        Transformation transformation = new Transformation();
                        if (!appItem.slideAnimationHolder.getTransformation(
                                AnimationUtils.currentAnimationTimeMillis(),
                                transformation)) {
                            appItem.slideAnimationHolder = null;
                            dragLeft = x;
                            dragTop = y;
                        } else {
                            float abCoor[] = { 0f, 0f };
                            Matrix matrix = transformation.getMatrix();
                            matrix.mapPoints(abCoor);
                            dragLeft = (int) abCoor[0];
                            dragTop = (int) abCoor[1];
                            // Any item still sliding keeps the view in mode 4.
                            flag = false;
                        }
                    } else {
                        dragLeft = x;
                        dragTop = y;
                    }
                    if (gridLayout.spaced) {
                        int bitX = dragLeft - gridLayout.contentLeft;
                        int bitY = dragTop - gridLayout.topPad; // 位图起始位置更改
                        canvas.drawBitmap(appItem.cachedBitmap, bitX, bitY,
                                null);
                    } else {
                        appItem.drawAnimatedIcon(gridLayout, renderConfig,
                                paint, canvas, dragLeft, dragTop, null, 1);
                    }
                }
                x += gridLayout.getIconWidth()
                        + gridLayout.getCellSpacing();
            }

            y = nextY + getVerticalGap();
        }

        // The frame requested below still draws in mode 0 after the switch.
        if (flag)
            renderMode = 0;// 若动画结束就把绘制模式修改
        invalidate();
    }

    public int indexOfIcon(AppItem appItem) {
        return icons.indexOf(appItem);
    }

    public AppItem getIconSlot(int index) {
        return (AppItem) icons.get(index);
    }

    /**
     * Starts a background CacheClearTask only when a rebuild is due: the stale flag, a spaced item
     * without a bitmap, or a missing page bitmap; an already-registered task returns at once.
     */
    public void startDrawTask() {
        if (drawTask.get() != null)
            return;
        boolean needsRefresh;
        if (bitmapsStale) {
            needsRefresh = true;
        } else {
            needsRefresh = false;
            if (gridLayout.spaced) {
                Iterator iterator = icons.iterator();
                while (iterator.hasNext()) {
                    AppItem appItem = (AppItem) iterator.next();
                    if (appItem != null && appItem.cachedBitmap == null) {
                        needsRefresh = true;
                        break;
                    }
                }
            }
            if (!needsRefresh) {
                needsRefresh = pageBitmap == null;
            }
        }
        if (!needsRefresh)
            return;
        CacheClearTask cacheClearTask = new CacheClearTask(this);
        // compareAndSet lets only one caller register and execute a task.
        if (drawTask.compareAndSet(null, cacheClearTask))
            cacheClearTask.execute(new Void[0]);
    }

    /**
     * Replaces the item in place without shifting neighbours; an index at or beyond the size is
     * ignored.
     */
    public final void swapIconAt(int i, AppItem appItem) {
        if (i < icons.size()) {
            icons.remove(i);
            icons.add(i, appItem);
        }
    }

    /**
     * translateTop is subtracted before hit testing and added back for invalidation; only the new
     * cell is invalidated, not any previously selected one.
     */
    public boolean selectIconAt(int x, int y) {
        int translateTop = getTranslateTop();
        int index = getIconIndexAt(x, y - translateTop);
        boolean flag1;
        if (index >= 0 && index < icons.size()) {
            selectedIndex = index;
            Point point = getIconPoint(index);
            invalidate(gridLayout.cellRect(point.x, translateTop + point.y));// 新选中的区域,进行图标范围的刷新
            selectedPoint = point;
            flag1 = true;
        } else {
            flag1 = false;
        }
        return flag1;
    }

    /**
     * Returns the first empty cell, or appends one, e.g. [A, null, B] gives 1 and [A, B] grows to
     * three slots and gives 2.
     */
    public int getEmptySlot() {
        int i = getIndexNull();
        if (i < 0) {
            icons.add(null);
            i = icons.size() - 1;
        }
        return i;
    }

    /**
     * Removal shifts every later item up; the cache is only marked stale and redrawn when the
     * removed slot lies in the first screen.
     */
    public AppItem removeIconAt(int i) {
        cancelTasks();
        AppItem appItem = (AppItem) icons.remove(i);
        if (i < ScreenConfig.maxCells) {
            bitmapsStale = true;
            invalidate();
        }
        return appItem;
    }

    /**
     * The tween drives iconAlpha through getScrollProgress while a folder expands or collapses.
     */
    public final void startPageScroll(int from, int to) {
        scrollTween = new ProgressAnimator();
        scrollTween.interpolator = new AccelerateDecelerateInterpolator();
        scrollTween.startAnimation(from, to);
    }

    public void insertIconFirst(AppItem appItem) {
        insertIcon(0, appItem);
    }

    /**
     * No bounds check is made; any index gets a point from getIconPoint.
     */
    public void selectIndex(int index) {
        selectedIndex = index;
        Point point = getIconPoint(index);
        invalidate(gridLayout.cellRect(point.x, getTranslateTop()
                + point.y));// 新选中的区域,进行图标范围的刷新
        selectedPoint = point;
    }

    public boolean isDrawing() {
        return drawTask.get() != null;
    }

    /**
     * Removes the first element equal to appItem, shifting later items up, without marking caches
     * stale or invalidating.
     */
    public boolean removeIcon(AppItem appItem) {
        cancelTasks();
        int i = icons.indexOf(appItem);
        boolean flag = false;
        if (i < 0) {
            flag = false;
        } else {
            icons.remove(i);
            flag = true;
        }
        return flag;
    }

    public boolean isLoadingIcons() {
        return loadTask.get() != null;
    }

    /**
     * A non-folder replacement is offered to each folder's replaceItem first; otherwise the first
     * equal top-level item is cleared, released and replaced and the caches are marked stale. The
     * search stops at the first success.
     */
    public boolean replaceIcon(AppItem appItem) {
        boolean replaced = false;
        int i = 0;
        do {
            if (i >= icons.size())
                break;
            AppItem app = (AppItem) icons.get(i);
            if (app != null) {
                // A folder replacement skips this branch, so folders are matched by equals like
                // any other item.
                if (app instanceof ItemGroup && !(appItem instanceof ItemGroup)) {
                    ItemGroup folderItem = (ItemGroup) app;
                    if (folderItem.replaceItem(appItem, drawContext)) {
                        replaced = true;
                        break;
                    }
                } else if (app.equals(appItem)) {
                    app.clearIcons();
                    drawContext.releaseTo(app);
                    icons.set(i, appItem);
                    markBitmapsStale();
                    replaced = true;
                    break;
                }

            }
            i++;
        } while (true);
        return replaced;
    }

    /**
     * Locks the same monitor as moveIconTo, so a count is never read mid-cascade; the nested block
     * re-enters the lock already held.
     */
    public synchronized int getCount() {
        synchronized (this) {
            return icons.size();
        }
    }

    /**
     * Returns the live vector, so a caller's changes alter this view directly without marking
     * caches stale.
     */
    public List getIcons() {
        return icons;
    }

    public int getIndexNull() {
        return icons.indexOf(null);
    }

    /**
     * Counts every slot, folders and empty cells included.
     */
    public int getNonFolderCount() {
        return icons.size();
    }

    /**
     * Vector.clone gives a shallow copy: a new vector holding the same item objects.
     */
    public List getNonFolderIcons() {
        return (List) icons.clone();
    }

    public int getOpacity() {
        return opacity;
    }

    public AppItem getSelectedApp() {
        return selectedIndex >= 0 ? (AppItem) icons.get(selectedIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Fixed at 0, so every hit test and invalidation that adds it works in plain view coordinates.
     */
    public int getTranslateTop() {
        return 0;
    }

    /**
     * Switches to renderMode 3 once, giving every item a FrameSprite and scheduling each folder's
     * ConvertToPreviewRunnable after 300 ms. A second call while already in mode 3 returns at
     * once.
     */
    public void enterJiggleMode() {
        if (renderMode == 3)
            return;
        pendingState = true;
        renderMode = 3;
        Iterator iterator = icons.iterator();
        while (iterator.hasNext()) {
            AppItem appItem = (AppItem) iterator.next();
            if (appItem != null) {
                // The sprite is assigned before the folder check, so even a folder skipped below
                // still gets one.
                appItem.iconInfo = new FrameSprite(
                        gridLayout, appItem);
                if (appItem instanceof ItemGroup) {
                    HomeFolderController folderController = pageController;
                    ItemGroup folderItem = (ItemGroup) appItem;
                    // During a transition, the folder matching home.gestureHelper is not
                    // scheduled.
                    if (folderController.isTransitioning()
                            && folderItem == folderController.home.gestureHelper) {
                        continue;
                    }
                    folderController.home.uiHandler.postDelayed(
                            new ConvertToPreviewRunnable(folderController, folderItem), 300L);// 延迟将所有的FolderItem转变为预览图标
                }
            }
        }

        invalidate();
    }

    /**
     * Replaces the first item whose package name matches, without invalidating or marking caches
     * stale.
     */
    public void replaceSameIcon(AppItem appItem) {
        for (int i = 0; i < icons.size(); i++) {
            if (icons.get(i) != null && appItem.getPackageName2().equals(
                    ((AppItem) icons.get(i)).getPackageName2())) {
                icons.remove(i);
                icons.add(i, appItem);
                break;
            }
        }
    }

    /**
     * Stops any running cache task, then returns this view's cache bitmaps to the pool: the page
     * bitmap in the non-spaced layout, or every item's cached bitmap in the spaced one.
     */
    public void releaseBitmaps() {
        CacheClearTask cacheClearTask = (CacheClearTask) drawTask.get();
        if (cacheClearTask != null) {
            // drawCancelled makes refreshIconBitmaps leave its loop, so the 2 s wait normally ends
            // early; the flag is lowered again once the wait is over.
            drawCancelled = true;
            try {
                cacheClearTask.get(2000L, TimeUnit.MILLISECONDS);
            } catch (Exception exception) {
            }
            drawCancelled = false;
            drawTask.set(null);
        }
        // Which bitmaps exist depends on gridLayout.spaced, so the same flag chooses what to
        // release.
        if (!gridLayout.spaced) {
            if (pageBitmap != null) {
                bitmapPool.release(pageBitmap);
                pageBitmap = null;
                pageCanvas = null;
            }
        } else {
            Vector vector = new Vector();
            for (Iterator iterator = icons.iterator(); iterator.hasNext(); ) {
                AppItem appItem = (AppItem) iterator.next();
                if (appItem != null && appItem.cachedBitmap != null) {
                    vector.add(appItem.cachedBitmap);
                    appItem.cachedBitmap = null;
                }
            }

            bitmapPool.releaseAll(vector);
            pageCanvas = null;
        }
    }

    /**
     * Drops the icon bitmap of every folder, and of its children unless either the folder or the
     * child is marked selected; iconLoader reloads them on the next draw because iconBitmap is
     * null. Each folder's item vector is locked while its children are cleared.
     */
    public void clearFolderCache() {
        Iterator iterator = icons.iterator();
        do {
            if (!iterator.hasNext())
                break;
            AppItem appItem = (AppItem) iterator.next();
            if (appItem instanceof ItemGroup) {
                ItemGroup folderItem = (ItemGroup) appItem;
                Vector vector = folderItem.items;
                synchronized (vector) {
                    // drawWithJiggle marks every item selected while it draws, which protects
                    // folder children here.
                    if (!appItem.selected) {
                        for (Iterator iterator1 = vector.iterator(); iterator1
                                .hasNext(); ) {
                            AppItem appItem1 = (AppItem) iterator1.next();
                            if (!appItem1.selected)
                                appItem1.iconBitmap = null;
                        }

                    }
                    appItem.iconBitmap = null;
                }
            }
        } while (true);
    }

    /**
     * Calls cancel(false) repeatedly until it succeeds or the task reports finished; cancel(false)
     * does not interrupt a running background step. Then the items' animation resources are
     * recycled.
     */
    public void cancelLoading() {
        IconLoadTask2 iconLoadTask = (IconLoadTask2) loadTask.get();
        if (iconLoadTask != null) {
            // The empty body makes this a spin loop that returns as soon as either condition
            // holds.
            while (!iconLoadTask.cancel(false) && !iconLoadTask.finished)
                ;
            loadTask.set(null);
        }
        // Runs even without a load task, recycling every item's current animation.
        recycleIcons(icons);
    }

    /**
     * Vector.remove(Object) drops only the first null per call, so the loop repeats until none
     * remain, compacting the grid.
     */
    public void removeNulls() {
        do {
            if (!icons.remove(null))
                break;
        } while (true);
    }

    /**
     * 退出unlock状态，恢复图标的正常显示；
     */
    public void exitJiggleMode() {
        // Ends renderMode 3: a 300 ms pulse starts on visible, enabled items, items mid fade-out
        // are dropped, folders are expanded by the controller, and plain items lose their
        // animations. Nulls are then compacted.
        cancelLoading();
        for (int i = 0; i < icons.size(); i++) {
            AppItem appItem = (AppItem) icons.get(i);
            if (appItem != null) {
                appItem.pulseIcon = drawContext;
                // Hidden or disabled items get no pulse animation.
                if (!appItem.hidden && !appItem.disabled) {
                    appItem.pulseAnimator = new ProgressAnimator();
                    appItem.pulseAnimator.startAnimation(300, 0);
                }
                // Emptying the slot still leaves appItem in hand, so the folder and animation
                // handling below still applies to it.
                if (appItem.iconInfo != null
                        && (appItem.iconInfo instanceof FadeOutAnimation))
                    icons.set(i, null);
                // Folders keep their animation state; expandFolder receives them and a redraw is
                // requested.
                if (appItem instanceof ItemGroup) {
                    pageController.expandFolder((ItemGroup) appItem);
                    invalidate();
                }
                if (!(appItem instanceof ItemGroup)) {
                    appItem.iconInfo = null;
                    appItem.slideAnimationHolder = null;
                }
            }
        }

        removeNulls();

        for (Iterator iterator = icons.iterator(); iterator.hasNext(); ) {
            AppItem appItem1 = (AppItem) iterator.next();
            if (appItem1 != null && !(appItem1 instanceof ItemGroup)) {
                appItem1.iconInfo = null;
                appItem1.slideAnimationHolder = null;
            }
        }

        renderMode = 0;
        invalidate();
    }

    /**
     * Waits up to 1 s each for the cache task and the load task, ignoring timeouts and errors,
     * then forgets both so new ones can start. Unlike cancelLoading, it does not ask the load task
     * to cancel.
     */
    public void cancelTasks() {
        CacheClearTask cacheClearTask = (CacheClearTask) drawTask.get();
        if (cacheClearTask != null) {
            try {
                cacheClearTask.get(1000L, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
            }
            drawTask.set(null);
        }
        // Waiting here keeps icon loading off the vector while the caller changes it.
        IconLoadTask2 iconLoadTask = (IconLoadTask2) loadTask.get();
        if (iconLoadTask != null) {
            try {
                iconLoadTask.get(1000L, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable1) {
            }
            loadTask.set(null);
        }
    }

    /**
     * Each frame, resets the per-frame state, optionally applies the page transition chosen in
     * TransitionEffects by concatenating a matrix built from this page's offset, then draws
     * according to renderMode. Views that are IconGridView instances never get a transition
     * matrix.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // While home.pauseDrawing is set nothing is drawn; this return comes before camera.save,
        // so the save and restore stay balanced.
        if (pageController != null && pageController.home.pauseDrawing) {
            return;
        }
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        // Paired with camera.restore at the end of the method.
        this.camera.save();
        this.contentAlpha = 1.0f;
        this.hasPerspectiveOffset = false;
        // View alpha starts each frame at 1; the effects below set it lower when needed.
        com.nineoldandroids.view.ViewHelper.setAlpha(this, 1.0f);
        if (!TransitionEffects.getPageAnim().equals(
                TransitionEffects.effectDefault)
                && !(this instanceof IconGridView)) {
            String currentEffect = TransitionEffects.getPageAnim();
            // Rotate: turns the page about the Y axis by up to 30 degrees in proportion to the
            // offset, e.g. 0.5 gives -15 degrees, with the pivot at mid-height.
            if (currentEffect.equals(TransitionEffects.effectRotate)) {
                int width = getWidth();
                int height = getHeight();
                float offsetX = pageController.getPageOffset(this);

                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();
                // Half the height is used as the vertical pivot for the pre- and post-translate
                // below.
                float PIVOT_X = height / 2.0f;
                float ROTATE_DELTA_MAX = 30.0f;
                float rotateDegrees = -offsetX * ROTATE_DELTA_MAX;
                float translateX = -width * offsetX / 2.0f;
                float scaleFactor = computeScale(offsetX);

                camera.save();
                camera.rotateY(rotateDegrees);
                camera.getMatrix(matrix);
                camera.restore();

                // A zero rotation skips both translates, leaving the camera's identity matrix.
                if (rotateDegrees < 0.0f) {
                    matrix.preTranslate(-(width - translateX) / 2.0f, -PIVOT_X);
                    matrix.postTranslate(width / 2, PIVOT_X);
                } else if (rotateDegrees > 0.0f) {
                    matrix.preTranslate(-(width - translateX) / 2.0f, -PIVOT_X);
                    matrix.postTranslate(width / 2, PIVOT_X);
                }

                // Alpha was reset to 1 this frame, so the page takes computeScale's alpha unless
                // that value lies within this small threshold of 1.
                if (Math.abs(com.nineoldandroids.view.ViewHelper.getAlpha(this) - scaleFactor) >= 0.003921569F) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, scaleFactor);
                } else {
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, 1.0f);
                }
                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectBulldoze)) {
                int width = getWidth();
                float offsetX = pageController.getPageOffset(this);
                Matrix matrix = this.matrix;
                matrix.reset();
                // The shift is rounded to whole pixels before use.
                float shift = Math.round(width * offsetX);
                float scaleX = 1.0f - Math.abs(offsetX);
                float scaleFactor = computeScale(offsetX);
                if (offsetX > 0.0f)
                    matrix.setScale(scaleX, 1.0F, width - shift, 0.0F);
                else
                    matrix.setScale(scaleX, 1.0F, -shift, 0.0F);

                matrix.preTranslate(-shift, 0.0f);
                if (Math.abs(com.nineoldandroids.view.ViewHelper.getAlpha(this) - scaleFactor) >= 0.003921569F)
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, scaleFactor);
                else
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, 1.0f);

                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectWindmill)) {
                int width = getWidth();
                int height = getHeight();
                float offsetX = pageController.getPageOffset(this);

                Matrix matrix = this.matrix;
                matrix.reset();
                float scaleFactor = computeScale(offsetX);
                float PIVOT_Y = height;

                float ROTATE_DELTA_MAX = 30.0f;
                float rotateDegrees = ROTATE_DELTA_MAX * offsetX;
                // Negative offsets pivot on the bottom-right corner and positive ones on the
                // bottom-left; an offset of 0 leaves the matrix at identity.
                if (offsetX < 0.0f)
                    matrix.setRotate(rotateDegrees, width, PIVOT_Y);
                else if (offsetX > 0.0f)
                    matrix.setRotate(rotateDegrees, 0.0f, PIVOT_Y);

                if (Math.abs(com.nineoldandroids.view.ViewHelper.getAlpha(this) - scaleFactor) >= 0.003921569F)
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, scaleFactor);
                else
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, 1.0f);

                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectCube)) {
                float PIVOT_Y = getHeight() / 3.0f;
                float offsetX = pageController.getPageOffset(this);

                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();
                float mCamera_Z = 580;
                int width = getWidth();
                float rotateDegrees = 0.0f;
                // Positive offsets give a positive rotation hinged on the left edge; negative
                // offsets hinge on the right edge.
                if (offsetX > 0.0f) {
                    float angle = (float) Math.atan(mCamera_Z
                            / ((1.0f - offsetX) * width));
                    float delta = angle - (float) Math.asin(Math.sin(angle)
                            * (1.0f - offsetX));
                    rotateDegrees = (float) ((180F * delta) / 3.1415926535897931D);
                } else if (offsetX < 0.0f) {
                    float angle = (float) Math.atan(mCamera_Z
                            / ((1.0f + offsetX) * width));
                    float degrees = (float) ((180F * ((float) Math.asin(Math
                            .sin(angle) * (offsetX + 1.0f)) - angle)) / 3.1415926535897931D);
                    rotateDegrees = degrees;
                }

                camera.save();
                camera.rotateY(rotateDegrees);
                camera.getMatrix(matrix);
                camera.restore();

                // The pivot sits a third of the way down the page.
                if (rotateDegrees > 0.0f) {
                    matrix.preTranslate(0.0f, -PIVOT_Y);
                    matrix.postTranslate(0.0f, PIVOT_Y);
                } else {
                    matrix.preTranslate(-width, -PIVOT_Y);
                    matrix.postTranslate(width, PIVOT_Y);
                }

                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectScale)) {

                // Scale: shrinks the page uniformly by 1 - |offset|, pivoting on the bottom of the
                // outgoing edge for a positive offset and on the top for a negative one.
                int width = getWidth();
                int height = getHeight();
                float offsetX = pageController.getPageOffset(this);
                Matrix matrix = this.matrix;
                matrix.reset();
                float shift = width * offsetX;
                float scale = 1.0f - Math.abs(offsetX);
                float pivotBottom = height;
                float pivotTop = 0;
                float pivotX = 0;
                if (offsetX > 0)
                    pivotX = width - shift;
                else
                    pivotX = -shift;
                // At offset 0 neither scale nor translation is applied.
                if (offsetX > 0)
                    matrix.setScale(scale, scale, pivotX, pivotBottom);
                else if (offsetX < 0)
                    matrix.setScale(scale, scale, pivotX, pivotTop);
                if (offsetX != 0)
                    matrix.preTranslate(-shift, 0);
                if (Math.abs(com.nineoldandroids.view.ViewHelper.getAlpha(this) - opacity) >= 0.003921569F)
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, (float) opacity);
                else
                    com.nineoldandroids.view.ViewHelper.setAlpha(this, 1.0f);
                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectFlip)) {
                float offsetX = pageController.getPageOffset(this);
                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();

                int i = getWidth();
                int j = getHeight();

                float FLIP_DELTA_MAX = 180.0f;
                float coef = FLIP_DELTA_MAX * offsetX;

                camera.save();
                // Camera.setLocation only exists from API level 12; older releases push the camera
                // back by translating along z instead.
                if (Build.VERSION.SDK_INT >= 12) {
                    camera.setLocation(0, 0, -30.0f);
                } else {
                    camera.translate(
                            0,
                            0,
                            i * 0.75f
                                    * (float) Math
                                    .abs(0.5D * Math.sin(offsetX * Math.PI)));
                }
                camera.rotateY(coef);
                camera.getMatrix(matrix);

                matrix.preTranslate(-0.5f * i, -0.5f * j);
                matrix.postTranslate(0.5f * i, 0.5f * j);
                matrix.postTranslate(-offsetX * i, 0);
                // Content is visible only while |offset| is at most 0.5, when the front face is
                // toward the viewer; past that, contentAlpha 0 suppresses drawing.
                if (offsetX >= 0.0f) {
                    if (offsetX <= 0.5F)
                        contentAlpha = 1.0f;
                    else
                        contentAlpha = 0.0f;
                } else {
                    if (offsetX >= -0.5F)
                        contentAlpha = 1.0f;
                    else
                        contentAlpha = 0.0f;
                }
                com.nineoldandroids.view.ViewHelper.setAlpha(this, contentAlpha);

                canvas.concat(matrix);
            } else if (currentEffect.equals(TransitionEffects.effectFade)) {
                float offsetX = pageController.getPageOffset(this);

                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();

                int i = getWidth();
                int j = getHeight();

                camera.getMatrix(matrix);
                float coef = (float) Math.abs(Math.cos(offsetX
                        * (Math.PI / 2)));
                // E.g. offset 0.5 gives cos 0.707, a scale of 0.25, and contentAlpha 0.25 * 0.25 =
                // 0.0625.
                float coef2 = (float) Math.pow(coef, 4D);
                matrix.preScale(coef2, coef2);
                matrix.preTranslate(-0.5f * i, -0.5f * j);
                matrix.postTranslate(0.5f * i, 0.5f * j);
                matrix.postTranslate(-offsetX * i, 0);
                canvas.concat(matrix);

                Math.abs((float) Math.cos(offsetX * (Math.PI / 2)));
                // Squaring the scale makes the content fade faster than it shrinks.
                contentAlpha = coef2 * coef2;

            } else if (currentEffect.equals(TransitionEffects.effectCrossFlip)) {
                float offsetX = pageController.getPageOffset(this);
                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();

                int width = getWidth();
                int height = getHeight();

                float FLIP_DELTA_MAX = 90.0f;
                float rotateDegrees = offsetX * FLIP_DELTA_MAX;

                float cosine = (float) Math.cos((float) (rotateDegrees
                        / 180.0F * Math.PI));
                camera.save();
                if (Build.VERSION.SDK_INT >= 12) {
                    camera.rotateY(rotateDegrees);
                    // -5000 / densityDpi is integer division, e.g. 480 dpi gives -10 before
                    // conversion to float.
                    camera.setLocation(0.0f, 0.0f, -5000
                            / Resources.getSystem().getDisplayMetrics().densityDpi);
                } else {
                    camera.translate(-offsetX * width, 0.0F, 0.0F);
                    camera.rotateY(-45F * offsetX);
                }
                camera.getMatrix(matrix);
                camera.restore();

                matrix.preTranslate(-0.5f * width, -0.5f * height);
                matrix.postTranslate(0.5f * width, 0.5f * height);
                if (Build.VERSION.SDK_INT >= 12)
                    matrix.postTranslate(-offsetX * width, 0);
                canvas.concat(matrix);
                // The absolute value keeps the power of the cosine non-negative.
                float coef = (float) Math.abs(cosine);
                float coef2 = (float) Math.pow(coef, 4D);
                contentAlpha = coef2;

            } else if (currentEffect.equals(TransitionEffects.effectSnake)) {
                float offsetX = pageController.getPageOffset(this);

                Camera camera = this.camera;
                Matrix matrix = this.matrix;
                matrix.reset();

                int i = getWidth();

                matrix.reset();
                matrix.postTranslate(-offsetX * i, 0);
                canvas.concat(matrix);

                // Below this offset the icons stay in their home cells.
                if (Math.abs(offsetX) >= 0.001F)
                    hasPerspectiveOffset = true;

            }
        }

        // An effect that has made the content fully transparent skips every draw mode.
        if (!(contentAlpha <= 0.001F)) {
            switch (renderMode) {
                case 0:
                    drawNormal(canvas);
                    break;
                // Slide mode: without a wallpaperBitmap it falls back to normal drawing; otherwise
                // it first waits for steady frames (editing false), then draws the page with the
                // bitmap sliding up from the bottom over 500 ms.
                case 2:
                    if (pageController.wallpaperBitmap == null) {
                        renderMode = 0;
                        drawNormal(canvas);
                    } else {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Each frame arriving more than 20 ms after the last recorded start and
                        // within 500 ms of animEndTime advances animStartTime. Any other frame,
                        // such as one within 20 ms of the start or one after 500 ms, marks the
                        // slide as begun at that moment.
                        if (!pageController.editing) {
                            if (uptimeMillis - pageController.animEndTime <= 500
                                    && uptimeMillis
                                    - pageController.animStartTime > 20) {
                                pageController.animStartTime = uptimeMillis;
                            } else {
                                pageController.animEndTime = uptimeMillis;
                                pageController.editing = true;
                            }
                            invalidate();
                        } else {
                            // Elapsed time since the slide began decides between the final frame
                            // and an in-between frame.
                            long elapsedTime = uptimeMillis
                                    - pageController.animEndTime;
                            int bitmapHeight = pageController.wallpaperBitmap
                                    .getHeight();
                            // After 500 ms the bitmap is drawn fully risen, the view returns to
                            // mode 0, and the end callback runs once and is cleared.
                            if (elapsedTime >= 500) {
                                renderMode = 0;
                                drawNormal(canvas);
                                int i = getHeight() - bitmapHeight;
                                canvas.drawBitmap(pageController.wallpaperBitmap,
                                        0.0F, i, null);
                                if (pageController.onAnimationEnd != null) {
                                    pageController.onAnimationEnd.run();
                                    pageController.onAnimationEnd = null;
                                }
                            } else {
                                drawNormal(canvas);
                                IconDrawables iconDrawables = renderConfig;
                                if (iconDrawables.interpolator == null) {
                                    iconDrawables.interpolator = new AccelerateInterpolator();
                                }
                                // With the default AccelerateInterpolator the ratio is t squared,
                                // e.g. 250 ms gives 0.25, so a 400 px bitmap in a 1600 px view is
                                // drawn at y 1500.
                                float ratio = iconDrawables.interpolator
                                        .getInterpolation((float) elapsedTime / 500.0f);
                                int i = getHeight()
                                        - (int) (ratio * bitmapHeight);
                                canvas.drawBitmap(pageController.wallpaperBitmap,
                                        0, i, null);
                                invalidate();
                            }
                        }
                    }
                    break;
                // Folder mode draws and keeps requesting frames without end until renderMode
                // changes.
                case 3:
                    drawFolderAnimation(canvas);
                    invalidate();
                    break;
                // drawFlipPage requests its own next frame and switches back to mode 0 itself.
                case 4:
                    drawFlipPage(canvas);
                    break;
                default:
                    break;
            }
        }

        // Resetting here leaves the defaults in place for any drawing outside onDraw.
        this.contentAlpha = 1.0f;
        this.hasPerspectiveOffset = false;
        this.camera.restore();
    }

    /**
     * Only exposes pendingState; the class itself changes no behaviour based on it.
     */
    public final void markPending() {
        pendingState = true;
    }

    public final boolean isPending() {
        return pendingState;
    }

    public final void clearPending() {
        pendingState = false;
    }

    /**
     * With no tween, getScrollProgress returns 0.
     */
    public final void clearScrollAnimation() {
        scrollTween = null;
    }

    /**
     * 将icons中每一个图标的selected属性设置为persist
     *
     * @param persist
     */
    public void setAllIconsPresist(boolean persist) {
        for (Iterator iterator = icons.iterator(); iterator.hasNext(); ) {
            AppItem appItem = (AppItem) iterator.next();
            if (appItem != null)
                appItem.selected = persist;
        }

    }

    /**
     * Replaces the page contents: folder bitmaps of the old items are dropped, and the new
     * non-null items are appended in order. Clock items are flagged for slideAnimation, and on
     * first start the overlay bitmaps are decoded once.
     */
    public void setIcons(AppItem appItems[]) {
        cancelTasks();
        for (Iterator iterator = icons.iterator(); iterator.hasNext(); ) {
            AppItem appItem = (AppItem) iterator.next();
            if (appItem instanceof ItemGroup)
                appItem.iconBitmap = null;
        }

        icons.clear();
        // Null entries are skipped rather than kept, so later items move up and the page holds no
        // empty cells.
        for (int i = 0; i < appItems.length; i++) {
            AppItem appItem1 = appItems[i];
            if (appItem1 != null) {
                icons.add(appItem1);
                // slideAnimation makes both animated draw paths report the item to the controller
                // on every frame.
                if (DefaultAppResolver.isClock(appItem1.getPackageName2(),
                        appItem1.getClassName2())) {
                    appItem1.slideAnimation = true;
                }

                // Clearing Home.shouldShowWorkspace after the first match means only one page
                // decodes the overlay bitmaps and sets hasSpecialIcon.
                if (Home.isFirstStart && Home.shouldShowWorkspace) {
                    String packageName = appItem1.getPackageName2();
                    String className = appItem1.getClassName2();
                    if (Home.iconCache.isLauncherSettings(packageName,
                            className)) {
                        Home.wallpaperBitmap = BitmapFactory
                                .decodeResource(
                                        pageController.getHome()
                                                .getResources(),
                                        R.drawable.pendingapp_bg);
                        Home.cachedBackgroundBitmap = BitmapFactory
                                .decodeResource(pageController.getHome()
                                        .getResources(), R.drawable.background);
                        Home.cachedMaskBitmap = BitmapFactory.decodeResource(
                                pageController.getHome().getResources(),
                                R.drawable.mask);
                        Home.cachedFolderBitmap = BitmapFactory
                                .decodeResource(pageController.getHome()
                                        .getResources(), R.drawable.recommend);
                        hasSpecialIcon = true;
                        Home.shouldShowWorkspace = false;
                        Home.defaultIconItem = appItem1;

                    }
                }
            }
        }
        bitmapsStale = true;
        invalidate();
    }

    /**
     * With animations enabled, the value goes to the view alpha, e.g. 128 gives about 0.502;
     * otherwise a redraw lets drawNormal apply it to its paint.
     */
    public void setOpacity(int i) {
        if (i != opacity) {
            opacity = i;
            if (Application.isAnimationsEnabled()) {
                com.nineoldandroids.view.ViewHelper.setAlpha(this, i / 255F);
            } else {
                invalidate();
            }
        }
    }

    public void setPauseJiggleForFolder(boolean pause) {
        pauseJiggle = pause;
    }

    public void setShadowType(int state) {
        shadowType = state;
    }

    /**
     * Folder expand and collapse tween; drawWithJiggle reads it through getScrollProgress and
     * startPageScroll replaces it.
     */
    public ProgressAnimator scrollTween;
    /**
     * Pixel shift applied to rows above and below the row of dragIndex, moving between 0 and
     * gridLayout.pageMarginBottom.
     */
    public int jiggleOffset = 0;
    /**
     * Index of the folder being opened in place, or -1 for none, in which case every row moves up
     * by jiggleOffset.
     */
    public int dragIndex = -1;
    /**
     * At most one of expanding and collapsing is acted on per frame, with expanding checked first.
     */
    public boolean expanding = false;
    public boolean collapsing = false;
    /**
     * Alpha in the 0 to 255 range passed to drawEntry for the folder being opened or closed.
     */
    private int iconAlpha = 255;

    /**
     * Default tier: second argument 120 + 100 to startAnimation, scale 2, 350 ms, interpolator
     * factor 1.1.
     */
    int defaultOffset;
    float defaultScale;
    int defaultDuration;
    float defaultFactor;

    /**
     * Mid tier: second argument 190, scale 2, 350 ms, factor 1.3.
     */
    int midOffset;
    float midScale;
    int midDuration;
    float midFactor;

    /**
     * Wide tier: cells 13 and 14 take its scale, duration and factor but pass defaultOffset, not
     * wideOffset.
     */
    int wideOffset;
    float wideScale;
    int wideDuration;
    float wideFactor;

    /**
     * Far tier: second argument 230, or 250 for cells 16 and 19.
     */
    int farOffset;
    float farScale;
    int farDuration;
    float farFactor;

    /**
     * Small tier: the negative offset gives a second argument of only 20.
     */
    int smallOffset;
    float smallScale;
    int smallDuration;
    float smallFactor;
    /**
     * Scale for the bottom-row cells 16 to 19, which otherwise use the far tier's timing and
     * factor.
     */
    float farthestScale;
}
