/*
 * Lays out one launcher page of app items in a grid and draws it in one of three modes picked by
 * drawMode: normal drawing with zoom offsets (0), per-item sprites (3), or slide animation (4).
 * The icons Vector holds the items in slot order, and null entries mark empty slots. Most methods
 * that change icons first call cancelTasks, which waits for the background PageLoadTask and
 * IconLoadTask. Rendering goes to one pooled back buffer, or to a cached bitmap per item when
 * layout.spaced is set, and needsRedraw marks those as stale. initialize must run before drawing
 * or hit testing, because it stores the layout, pools and theme and works out the gaps that every
 * geometry method uses.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IconGridView extends IconGridView2 {
    /**
     * Default grid size of 3 by 3. The sprite, zoom, hit-test and index code uses these values,
     * while drawPageBitmap and drawFlipPage use ScreenConfig.columns and ScreenConfig.rows
     * instead.
     */
    private static int columns = 3;
    private static int rows = 3;
    /**
     * These static flags are shared by every instance. drawWithJiggle reads them on each frame to
     * decide whether the zoom offsets shrink toward zero (zoomOut), grow toward their limits
     * (zoomIn), or are reset.
     */
    public static boolean zoomOut = false;
    public static boolean zoomIn = false;
    /**
     * Pool that supplies the page back buffer and the per-item cachedBitmap objects.
     * releaseBitmaps hands them back to it.
     */
    BitmapPool bitmapPool2;
    /**
     * Receives the bitmaps that recycleIcons collects from each item's iconInfo.
     */
    private BitmapPool iconCache;
    /**
     * backCanvas wraps backBuffer in unspaced mode. In spaced mode it is retargeted with setBitmap
     * for each item. releaseBitmaps clears both fields together.
     */
    Bitmap backBuffer;
    Canvas backCanvas;
    HomeFolderController folderController;
    BitmapTransformer iconLoader2;
    private RenderState iconStore;
    ScreenConfig layout;
    /**
     * The text paint is held softly, so the system may reclaim it under memory pressure.
     * getPaintText rebuilds it from the theme when the reference has been cleared.
     */
    private SoftReference textPaintRef;
    IconDrawables theme;
    /**
     * Top-left of the selected cell. It is set together with selectedIndex2 and used to place the
     * dimmed overlay.
     */
    private Point selectedPoint2;
    private boolean grayscale2;
    int verticalGap;
    /**
     * Largest zoom offsets, computed once in initialize. The anim fields below hold the current
     * offsets, which drawWithJiggle recomputes on every frame.
     */
    private int shrinkLeft;
    private int shrinkTop;
    private int shrinkRight;
    private int shrinkBottom;
    private int animLeft;
    private int animTop;
    private int animRight;
    private int animBottom;
    /**
     * drawWithJiggle adds 255 to this value to get the draw alpha, so -255 draws fully transparent
     * and 0 draws fully opaque.
     */
    private int animAlphaOffset = -255;
    private ProgressAnimator zoomAnimation;
    private int opacity2 = 255;
    /**
     * Holds the running draw task, or null when there is none. compareAndSet in startDrawTask
     * means that only one task can be installed at a time.
     */
    AtomicReference<PageLoadTask> drawTask2 = new AtomicReference<>();
    /**
     * Set by releaseBitmaps while it waits for a draw task. refreshPageBitmap checks it before
     * each item and returns early when it is set.
     */
    boolean cancelRendering = false;
    AtomicReference<IconLoadTask> loadTask2 = new AtomicReference<>();
    /**
     * True when the back buffer or the per-item bitmaps must be repainted before use. It is
     * cleared only after a full pass completes.
     */
    boolean needsRedraw = true;
    Vector<AppItem> icons = new Vector<>(columns * rows);
    /**
     * Index of the selected slot, or -1 when nothing is selected.
     */
    private int selectedIndex2 = -1;
    public int shadowType2 = 1;
    /**
     * Chooses the onDraw path: 0 normal, 3 sprites, 4 slide. Any other value draws nothing.
     */
    private int drawMode = 0;
    /**
     * Space between icon columns, derived in initialize from the page width.
     */
    private int horizontalGap = 0;

    public IconGridView(final Context context) {
        super(context);
    }

    // Moves the icon at nDestIndex into slot nSrcIndex, optionally sliding it there.
    private void moveIcon(final int nDestIndex, final int nSrcIndex, final long startOffset, final boolean b) {
        // Both indices are clamped to the last slot. With 5 items and nSrcIndex 7, the item lands
        // in slot 4.
        final int min = Math.min(nSrcIndex, this.getCount() - 1);
        final int min2 = Math.min(nDestIndex, this.getCount() - 1);
        final Point iconPoint = this.getIconPoint(min);
        final Point iconPoint2 = this.getIconPoint(min2);
        final AppItem item = this.icons.get(min2);
        // The slide runs only when animation is requested, the target slot is below maxCells and
        // the moved item is not null. It translates from the item's old cell to its new one over
        // 100 ms, after startOffset.
        if (b && min < ScreenConfig.maxCells && item != null) {
            item.slideAnimationHolder = new TranslateAnimation(iconPoint2.x, iconPoint.x, iconPoint2.y, iconPoint.y);
            item.slideAnimationHolder.initialize(this.layout.getCellRightEdge(), this.layout.getLabelHeight(), this.getWidth(), this.getHeight());
            item.slideAnimationHolder.setFillAfter(true);
            item.slideAnimationHolder.setFillBefore(true);
            item.slideAnimationHolder.setStartOffset(startOffset);
            item.slideAnimationHolder.setDuration(100L);
            item.slideAnimationHolder.startNow();
        }
        // The item is written into the target slot whether or not it animates. Its old slot is
        // left as it was, so the caller must overwrite or clear it, as moveIconTo's loop does.
        this.icons.set(min, item);
    }

    // Renders the page into the shared back buffer, or into per-icon bitmaps in spaced mode.
    final void drawPageBitmap() {
        if (this.layout.spaced) {
            this.refreshPageBitmap();
        } else if (this.backBuffer == null || this.backBuffer.isRecycled() || this.needsRedraw) {
            // When the pool is empty, non-adjacent pages are hidden and the pool is tried once
            // more. If it is still empty, the method returns with needsRedraw unchanged, so a
            // later call tries again.
            if (this.backBuffer == null) {
                this.backBuffer = this.bitmapPool2.obtain();
                if (this.backBuffer == null) {
                    this.folderController.hideNonAdjacentPages(this);
                    this.backBuffer = this.bitmapPool2.obtain();
                    if (this.backBuffer == null) {
                        return;
                    }
                }
            }
            // One Canvas is kept per back buffer and reused until releaseBitmaps drops both.
            Canvas canvas = this.backCanvas;
            if (canvas == null) {
                canvas = new Canvas(this.backBuffer);
                this.backCanvas = canvas;
            }
            // SRC mode replaces pixels instead of blending, so this wipes the buffer to fully
            // transparent before the icons are painted again.
            canvas.drawColor(0, PorterDuff.Mode.SRC);
            if (this.icons != null || !this.cancelRendering) {
                final int verticalGap = this.verticalGap;
                final int cellSpacing = this.layout.getCellSpacing();
                final int iconWidth = this.layout.getIconWidth();
                final int labelHeight = this.layout.getLabelHeight();
                final Paint paintText = this.getPaintText();
                int top = this.layout.topPad;
                // Cells are visited row by row, with index = columns * row + column. Running past
                // the last item breaks out of the current row. Rows after it break at their first
                // cell.
                for (int i = 0; i < ScreenConfig.rows; ++i) {
                    final int nextTop = top + labelHeight;
                    int left = this.layout.contentLeft;
                    for (int j = 0; j < ScreenConfig.columns; ++j) {
                        final int n = ScreenConfig.columns * i + j;
                        if (n >= this.icons.size()) {
                            break;
                        }
                        final AppItem item = this.icons.get(n);
                        if (item != null) {
                            if (item.iconBitmap == null) {
                                // Icons are loaded lazily. An item whose iconBitmap was cleared,
                                // for example by clearFolderCache, is reloaded here just before it
                                // is drawn.
                                this.iconLoader2.ensureIconLoaded(item);
                            }
                            item.drawAnimatedIcon(this.layout, this.theme, paintText, canvas, left, top, null, this.shadowType2);
                        }
                        left += iconWidth + cellSpacing;
                    }
                    top = nextTop + verticalGap;
                }
                this.needsRedraw = false;
            }
        }
    }

    private void drawWithJiggle(final Canvas canvas) {
        final Paint paintText = this.getPaintText();
        int pageGap = this.verticalGap + this.layout.pageGap;
        // The setAllIconsPresist(true) and setAllIconsPresist(false) calls bracket the whole
        // drawing loop.
        this.setAllIconsPresist(true);
        if (IconGridView.zoomOut) {
            // Zooming out, the offsets fall from the shrink limits to 0 as progress goes from 0 to
            // 1. With shrinkLeft 40 and progress 0.25, animLeft is 30. Alpha starts at -229 (from
            // -229.5) and reaches 0 at progress 0.9 or later.
            final float scrollProgress = this.getScrollProgress();
            this.animLeft = Math.max(0, (int) (this.shrinkLeft * (1.0f - scrollProgress)));
            this.animTop = Math.max(0, (int) (this.shrinkTop * (1.0f - scrollProgress)));
            this.animRight = Math.max(0, (int) (this.shrinkRight * (1.0f - scrollProgress)));
            this.animBottom = Math.max(0, (int) (this.shrinkBottom * (1.0f - scrollProgress)));
            this.animAlphaOffset = Math.min(0, (int) (-255.0f * (1.0f - scrollProgress - 0.1f)));
            // The view keeps invalidating itself while any offset or the alpha is short of its end
            // value, which drives the following frames.
            if (this.animLeft > 0 || this.animTop > 0 || this.animRight > 0 || this.animBottom > 0 || this.animAlphaOffset < 0) {
                this.invalidate();
            }
        } else if (IconGridView.zoomIn) {
            // Zooming in, the offsets grow with progress, and the alpha offset goes from -25 at
            // progress 0 down to -255 at progress 0.9 or later.
            final float scrollProgress2 = this.getScrollProgress();
            this.animLeft = Math.min(this.shrinkLeft, (int) (this.shrinkLeft * scrollProgress2));
            this.animTop = Math.min(this.shrinkTop, (int) (this.shrinkTop * scrollProgress2));
            this.animRight = Math.min(this.shrinkRight, (int) (this.shrinkRight * scrollProgress2));
            this.animBottom = Math.max(this.shrinkBottom, (int) (this.shrinkBottom * scrollProgress2));
            this.animAlphaOffset = Math.max(-255, (int) (-255.0f * (scrollProgress2 + 0.1f)));
            if (this.animLeft < this.shrinkLeft || this.animTop < this.shrinkTop || this.animRight < this.shrinkRight || this.animBottom < this.shrinkBottom || this.animAlphaOffset > -255) {
                this.invalidate();
            }
        } else {
            // With no zoom under way, every offset is 0 and the alpha offset is 0, so icons draw
            // in place at full opacity.
            this.animBottom = 0;
            this.animRight = 0;
            this.animTop = 0;
            this.animLeft = 0;
            this.animAlphaOffset = 0;
        }
        for (int i = 0; i < IconGridView.rows; ++i) {
            int animTop = 0;
            // Each row gets its own vertical shift: row 0 uses animTop, row 1 animRight, row 2
            // animBottom, and any later row 0.
            switch (i) {
                default: {
                    animTop = 0;
                    break;
                }
                case 0: {
                    animTop = this.animTop;
                    break;
                }
                case 1: {
                    animTop = this.animRight;
                    break;
                }
                case 2: {
                    animTop = this.animBottom;
                    break;
                }
            }
            int pageMarginTop = this.layout.pageMarginTop;
            for (int j = 0; j < IconGridView.columns; ++j) {
                final int n = IconGridView.columns * i + j;
                if (n < this.icons.size()) {
                    final AppItem item = this.icons.get(n);
                    if (item != null) {
                        if (item.iconBitmap == null) {
                            this.iconLoader2.ensureIconLoaded(item);
                        }
                        int n2 = 0;
                        // Column 0 is pushed right by animLeft and column 2 is pushed left by the
                        // same amount, so the outer columns move toward the middle one, which
                        // stays put.
                        switch (j) {
                            default: {
                                n2 = 0;
                                break;
                            }
                            case 0: {
                                n2 = this.animLeft;
                                break;
                            }
                            case 2: {
                                n2 = -this.animLeft;
                                break;
                            }
                        }
                        item.drawIconWithLabel(this.layout, this.theme, paintText, canvas, pageMarginTop + n2, pageGap + animTop, this.animAlphaOffset + 255, this.shadowType2);
                        // For items with slideAnimation set, the folder controller is also sent
                        // the rectangle of the cell just drawn.
                        if (item.slideAnimation) {
                            this.folderController.postFolderPreview(this, this.layout.cellRect(pageMarginTop + n2, pageGap + animTop));
                        }
                    }
                    // The x position advances only for slots that exist. Row y advances by
                    // verticalGap plus labelHeight below.
                    pageMarginTop += this.layout.iconWidth + this.horizontalGap;
                }
            }
            pageGap += this.verticalGap + this.layout.labelHeight;
        }
        this.setAllIconsPresist(false);
    }

    private void insertIcon(final int n, final AppItem appItem) {
        this.cancelTasks();
        // insertElementAt moves every later item up by one slot, so the whole page is marked for
        // repainting.
        this.icons.insertElementAt(appItem, n);
        this.needsRedraw = true;
        this.invalidate();
    }

    private void placeIconAt(final int n, final AppItem appItem) {
        this.cancelTasks();
        // An index equal to the size appends the item. A smaller index overwrites that slot.
        // Vector.set throws for an index beyond the size. Neither case sets needsRedraw.
        if (this.icons.size() == n) {
            this.icons.add(appItem);
        } else {
            this.icons.set(n, appItem);
        }
    }

    final Paint getPaintText() {
        Paint createTextPaint;
        if (this.textPaintRef == null) {
            createTextPaint = null;
        } else {
            createTextPaint = (Paint) this.textPaintRef.get();
        }
        if (createTextPaint == null) {
            createTextPaint = this.theme.createTextPaint();
            this.textPaintRef = new SoftReference(createTextPaint);
        }
        return createTextPaint;
    }

    private int getVerticalGap() {
        // Tablets use pageSpacing as the row gap, and other devices use rowSpacing.
        return (!this.layout.isTablet) ? this.layout.rowSpacing : this.layout.pageSpacing;
    }

    private void appendIcon(final AppItem appItem) {
        this.cancelTasks();
        this.icons.add(appItem);
    }

    final void refreshPageBitmap() {
        // Every item is drawn at the same origin (contentLeft, topPad) in its own bitmap.
        // drawFlipPage subtracts that origin again when it copies the bitmaps to the screen.
        final int pageMarginLeft = this.layout.contentLeft;
        final int pageMarginTop = this.layout.topPad;
        final Paint paintText = this.getPaintText();
        Canvas backCanvas;
        if ((backCanvas = this.backCanvas) == null) {
            backCanvas = (this.backCanvas = new Canvas());
        }
        for (int i = 0; i < this.icons.size(); ++i) {
            if (this.cancelRendering) {
                return;
            }
            final AppItem item = this.icons.get(i);
            if (item != null) {
                if (item.iconBitmap == null) {
                    this.iconLoader2.ensureIconLoaded(item);
                }
                Bitmap bitmap = item.cachedBitmap;
                // An item is repainted when it has no bitmap yet or when the whole page is stale.
                // An existing bitmap is reused; a new one is taken from the pool, hiding far pages
                // if the first attempt fails.
                if (bitmap == null || this.needsRedraw) {
                    if (bitmap == null) {
                        if ((bitmap = this.bitmapPool2.obtain()) == null) {
                            this.folderController.hideNonAdjacentPages(this);
                            bitmap = this.bitmapPool2.obtain();
                        }
                    }
                    item.cachedBitmap = bitmap;
                    backCanvas.setBitmap(bitmap);
                    backCanvas.drawColor(0, PorterDuff.Mode.SRC);
                    item.drawAnimatedIcon(this.layout, this.theme, paintText, this.backCanvas, pageMarginLeft, pageMarginTop, null, this.shadowType2);
                }
            }
        }
        this.needsRedraw = false;
    }

    private float getScrollProgress() {
        // Returns the animator's progress while advance reports that it is still running.
        // Otherwise, including when there is no animator, it returns 1.0, which the zoom code
        // treats as finished.
        if (this.zoomAnimation != null && this.zoomAnimation.advance(SystemClock.uptimeMillis())) {
            return this.zoomAnimation.progress;
        }
        return 1.0f;
    }

    @Override
    public final int getIconIndexAt(final int n, final int n2) {
        int iconWidth;
        int verticalGap;
        // Both values start at -1. Touches left of or above the grid take the else branch and
        // return that -1.
        int n3 = iconWidth = -1;
        if (this.drawMode == 4) {
            return n3;
        }
        // Maps a point to a slot. The x pitch is iconWidth + horizontalGap and the y pitch is
        // verticalGap + labelHeight. Points in the gaps return -1. Example: pageMarginTop 10,
        // iconWidth 60, gap 20, x 95 gives 85, and 85 % 80 = 5 < 60, so column 1.
        if (n >= this.layout.pageMarginTop && n2 >= this.layout.pageGap + this.verticalGap) {
            iconWidth = n - this.layout.pageMarginTop;
            n3 = n2 - this.verticalGap - this.layout.pageGap;
            final int n4 = this.layout.getIconWidth() + this.horizontalGap;
            verticalGap = this.verticalGap + this.layout.getLabelHeight();
            if (iconWidth % n4 >= this.layout.getIconWidth() || n3 % verticalGap >= this.layout.getIconHeight()) {
                return -1;
            }
            iconWidth /= n4;
            n3 /= verticalGap;
            if (iconWidth >= IconGridView.columns || n3 >= IconGridView.rows) {
                return -1;
            }
            verticalGap = iconWidth + IconGridView.columns * n3;
        } else {
            verticalGap = iconWidth;
        }
        return verticalGap;
    }

    @Override
    public final AppItem findIconById(final int n) {
        final Iterator<AppItem> iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            final AppItem appItem = iterator.next();
            // Returns the first non-null item whose badgeX equals the argument, or null if there
            // is none.
            if (appItem != null && appItem.badgeX == n) {
                return appItem;
            }
        }
        return null;
    }

    @Override
    public final void clearSelection() {
        // Only the old cell is invalidated, so the dimmed overlay disappears. selectedPoint2 keeps
        // its value.
        if (this.selectedIndex2 >= 0) {
            this.selectedIndex2 = -1;
            final int translateTop = this.getTranslateTop();
            this.invalidate(this.layout.cellRect(this.selectedPoint2.x, translateTop + this.selectedPoint2.y));
        }
    }

    @Override
    public final synchronized void moveIconTo(final int n, final int n2, final boolean b) {
        if (n != n2) {
            this.cancelTasks();
            final int min = Math.min(n2, this.icons.size() - 1);
            if (n >= this.icons.size()) {
                // When n is past the end, the vector grows by one null so that slot n can take the
                // shifted item.
                this.icons.add(null);
            }
            if (min <= n) {
                for (int i = n; i > min; --i) {
                    // Slots beyond itemLimit are copied directly without animation. Closer slots
                    // slide, each starting 50 ms later per step away from n.
                    if (i > ScreenConfig.itemLimit) {
                        this.icons.set(i, this.icons.get(i - 1));
                    } else {
                        this.moveIcon(i - 1, i, Math.abs(i - n) * 50, b);
                    }
                }
            } else {
                for (int j = n; j < min; ++j) {
                    if (j > ScreenConfig.itemLimit - 1) {
                        this.icons.set(j, this.icons.get(j + 1));
                    } else {
                        this.moveIcon(j + 1, j, Math.abs(j - n) * 50, b);
                    }
                }
            }
            this.icons.set(min, null);
            // In spaced mode each item carries its own cachedBitmap with it, so only unspaced mode
            // marks the shared buffer as stale.
            if (!this.layout.spaced) {
                this.needsRedraw = true;
            }
            this.invalidate();
        }
    }

    @Override
    public final void addIconAt(final int n, final AppItem appItem) {
        this.insertIcon(n, appItem);
    }

    @Override
    public final void drawFolderAnimation(final Canvas canvas) {
        if (this.icons == null) {
            return;
        }
        final Rect clipBounds = canvas.getClipBounds();
        // Sprite mode draws each item through its iconInfo. Items whose iconInfo is null are
        // skipped, which is why enterJiggleMode gives every item a FrameSprite.
        int pageGap = this.verticalGap + this.layout.pageGap;
        for (int i = 0; i < IconGridView.rows; ++i) {
            final int n = pageGap + this.layout.getLabelHeight();
            int pageMarginTop = this.layout.pageMarginTop;
            for (int j = 0; j < IconGridView.columns; ++j) {
                final int n2 = j + IconGridView.columns * i;
                if (n2 >= this.icons.size()) {
                    break;
                }
                if (clipBounds == null) {
                    break;
                }
                final int n3 = pageMarginTop - this.layout.leftSpacing;
                final int n4 = pageMarginTop - this.layout.getLeftMargin() + this.layout.getCellRightEdge();
                if (n4 > clipBounds.left || n3 < clipBounds.right) {
                    final AppItem appItem = this.icons.get(n2);
                    if (appItem != null) {
                        if (appItem.iconBitmap == null) {
                            this.iconLoader2.ensureIconLoaded(appItem);
                        }
                        if (appItem.iconInfo != null) {
                            int n5;
                            int n6;
                            if (appItem.slideAnimationHolder != null) {
                                final Transformation transformation = new Transformation();
                                // Mapping the origin through the animation matrix gives the
                                // current slide position. Once getTransformation reports the end,
                                // the holder is dropped and the cell's fixed position is used.
                                if (!appItem.slideAnimationHolder.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                                    appItem.slideAnimationHolder = null;
                                    n5 = pageGap;
                                    n6 = pageMarginTop;
                                } else {
                                    final float[] values = {0.0f, 0.0f};
                                    transformation.getMatrix().mapPoints(values);
                                    n6 = (int) values[0];
                                    n5 = (int) values[1];
                                }
                            } else {
                                n5 = pageGap;
                                n6 = pageMarginTop;
                            }
                            // The selected item is drawn dimmed with the theme's dim filter, and
                            // then its icon bitmap is drawn on top.
                            if (n2 == this.selectedIndex2) {
                                final Paint paint = new Paint();
                                paint.setColorFilter(this.theme.getDimFilter());
                                appItem.drawAnimatedIcon(this.layout, this.theme, this.getPaintText(), canvas, n6, n5, paint, 1);
                                appItem.drawIconBitmap(this.iconStore, canvas, n6, n5);
                            } else {
                                // iconStore.visible is true only while no icon load task is
                                // running.
                                this.iconStore.visible = (this.loadTask2.get() == null);
                                if (appItem.slideAnimation) {
                                    this.folderController.updateIconThrottled(appItem.iconInfo);
                                }
                                appItem.iconInfo.draw(this.iconStore, canvas, n6, n5);
                            }
                        }
                    }
                }
                pageMarginTop += this.layout.getIconWidth() + this.horizontalGap;
            }
            // The next row starts labelHeight plus verticalGap below this one.
            pageGap = n + this.verticalGap;
        }
    }

    @Override
    public final void addIcon(final AppItem appItem) {
        this.appendIcon(appItem);
    }

    @Override
    public final void initialize(final ScreenConfig layout, final BitmapPool bitmapPool, final IconDrawables theme, final BitmapPool iconCache, final RenderState iconStore, final HomeFolderController folderController) {
        final Activity activity = (Activity) this.getContext();
        // If the Home object is gone, the activity is finished and none of the fields are set, so
        // this view must not be drawn afterwards.
        final Home home = (Home) ((Application) activity.getApplication()).homeRef.get();
        if (home == null) {
            activity.finish();
            return;
        }
        this.layout = layout;
        this.bitmapPool2 = bitmapPool;
        this.theme = theme;
        this.iconCache = iconCache;
        this.iconStore = iconStore;
        this.iconLoader2 = home.iconLoader;
        this.folderController = folderController;
        if (Application.isAnimationsEnabled()) {
            this.setWillNotCacheDrawing(false);
            this.setDrawingCacheQuality(524288);
        } else {
            this.setWillNotCacheDrawing(true);
        }
        // Width left after two side margins and three icons, split into two gaps. Example:
        // pageWidth 480, margin 30, iconWidth 100 gives (480 - 60 - 300) / 2 = 60.
        this.horizontalGap = (layout.pageWidth - layout.pageMarginTop * 2 - layout.getIconWidth() * 3) / 2;
        final float n = layout.pageWidth / (float) layout.getIconWidth();
        this.shrinkLeft = (int) (this.horizontalGap - (0.5f + n * layout.innerPad));
        this.verticalGap = this.getVerticalGap();
        this.shrinkTop = (int) (layout.offsetX * layout.pageScale - layout.pageGap - this.verticalGap);
        this.shrinkRight = (layout.labelHeight - layout.iconHeight) / 2;
        this.shrinkBottom = (int) (layout.innerPad * layout.pageScale + layout.iconWidth / 2 - this.verticalGap - layout.labelHeight / 2);
        // The chained assignments leave each anim offset equal to its shrink limit: animLeft =
        // shrinkLeft, animTop = shrinkTop, animRight = shrinkRight and animBottom = shrinkBottom.
        this.animBottom = (this.animRight = (this.animTop = (this.animLeft = this.shrinkLeft)));
        this.animBottom = (this.animRight = (this.animTop = this.shrinkTop));
        this.animBottom = (this.animRight = this.shrinkRight);
        this.animBottom = this.shrinkBottom;
    }

    @Override
    public final void recycleIcons(final Collection collection) {
        final Vector<Bitmap> vector = new Vector<Bitmap>();
        // Each sprite adds its bitmaps to one list through refresh, and the list goes back to
        // iconCache in a single call. Elements that are not AppItem would throw
        // ClassCastException.
        for (final AppItem appItem : (Collection<AppItem>) collection) {
            if (appItem != null && appItem.iconInfo != null) {
                appItem.iconInfo.refresh(vector);
            }
        }
        this.iconCache.releaseAll(vector);
    }

    @Override
    public final void clearIcons(final boolean b) {
        // Loading is cancelled and the bitmaps released before the slots are emptied. The flag
        // decides whether each item's own icons are cleared too.
        this.cancelLoading();
        this.releaseBitmaps();
        for (int i = 0; i < this.icons.size(); ++i) {
            final AppItem appItem = this.icons.get(i);
            if (appItem != null && b) {
                appItem.clearIcons();
            }
            this.icons.set(i, null);
        }
        this.icons.clear();
    }

    public final void startZoom(final boolean b, final int n) {
        this.zoomAnimation = new ProgressAnimator();
        // true selects an accelerating curve and false a decelerating one. getScrollProgress reads
        // this animator on each zoom frame.
        if (b) {
            this.zoomAnimation.interpolator = new AccelerateInterpolator();
        } else {
            this.zoomAnimation.interpolator = new DecelerateInterpolator();
        }
        this.zoomAnimation.startAnimation(n, 0);
    }

    @Override
    public final void startLoading(final boolean b, final Runnable onFinished) {
        // The check followed by compareAndSet installs at most one task. If two callers race, only
        // the winner's task is executed. onFinished is set before execute so that it is in place
        // when the task starts.
        if (this.loadTask2.get() == null) {
            final IconLoadTask iconLoadTask = new IconLoadTask(this, new RenderState(this.iconStore, this.getPaintText()), b);
            if (this.loadTask2.compareAndSet(null, iconLoadTask)) {
                iconLoadTask.onFinished = onFinished;
                iconLoadTask.execute();
            }
        }
    }

    @Override
    public final boolean removePackage(final String packageName, final int n, final LauncherDatabase launcherDatabase) {
        this.cancelTasks();
        int n2 = 0;
        boolean found = false;
        boolean b = false;
        // Compacts in place. Items from other packages are copied to write index n2, while matched
        // items and nulls are dropped. Example: [A(p), null, B, C(p)] leaves B in slot 0 and a
        // size of 1.
        for (int i = 0; i < this.icons.size(); ++i) {
            final AppItem appItem = this.icons.get(i);
            if (appItem != null) {
                if (appItem.getPackageName2().equals(packageName)) {
                    appItem.clearIcons();
                    this.iconStore.releaseTo(appItem);
                    found = true;
                } else {
                    this.icons.set(n2, appItem);
                    ++n2;
                }
            }
        }
        if (found) {
            this.icons.setSize(n2);
            this.needsRedraw = true;
            this.invalidate();
            // New locations are written in one transaction, each as slot + maxCells * n, where n
            // is the page number passed in.
            launcherDatabase.database.beginTransaction();
            for (int j = 0; j < this.icons.size(); ++j) {
                launcherDatabase.setItemLocation(this.icons.get(j), j + ScreenConfig.maxCells * n);
            }
            launcherDatabase.database.setTransactionSuccessful();
            launcherDatabase.database.endTransaction();
            b = true;
        }
        return b;
    }

    // Returns the target slot in the low 16 bits and the drop zone within the cell in the high bits, or -1.
    @Override
    public final int getDropPosition(int i, final int n) {
        final int iconWidth = this.layout.getIconWidth();
        final int n2 = this.layout.pageMarginTop + this.horizontalGap / 2;
        int index;
        int n3;
        // x zones: up to a quarter of the icon plus half a gap at each side of a cell gives zone 0
        // (left) or zone 3 (right), and the middle gives zone 1. Example: margin 30, gap 60, icon
        // 100 means x starts at 60 with pitch 160 and edge width 55. x 300 gives column 1, zone 1.
        if (i < n2) {
            n3 = 0;
            index = 0;
        } else {
            i -= n2;
            final int n4 = iconWidth + this.horizontalGap;
            index = Math.min(i / n4, IconGridView.columns - 1);
            i %= n4;
            final int n5 = iconWidth / 4 + this.horizontalGap / 2;
            if (i < n5) {
                n3 = 0;
            } else if (i >= n4 - n5) {
                n3 = 3;
            } else {
                n3 = 1;
            }
        }
        final int n6 = this.getTranslateTop() + this.layout.pageGap + this.verticalGap;
        int n7 = 0;
        if (n >= n6) {
            final int n8 = n - n6;
            final int n10 = this.verticalGap + this.layout.getLabelHeight();
            n7 = n8 / n10;
            // A middle-zone point below iconHeight within its row, over the label, becomes zone 2.
            // Points above the grid count as row 0.
            if (n3 == 1 && n8 % n10 >= this.layout.iconHeight) {
                n3 = 2;
            }
        }
        n7 = index + n7 * IconGridView.columns;
        if (n7 >= this.icons.size()) {
            return -1;
        }
        // Example: slot 4 in zone 1 returns 4 + 65536 = 65540.
        return n7 | n3 << 16;
    }

    @Override
    public final AppItem getIconAt(final int n) {
        return this.icons.get(n);
    }

    @Override
    public final void clearAllIcons() {
        this.clearIcons(true);
    }

    @Override
    public final void drawNormal(final Canvas canvas) {
        final PageLoadTask pageLoadTask = this.drawTask2.get();
        if (pageLoadTask != null) {
            try {
                // Waits up to 2 s for a pending draw task and ignores any failure or timeout. The
                // reference is cleared either way.
                pageLoadTask.get(2000L, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
            }
            this.drawTask2.set(null);
        }
        // This paint is used only for the selected-item overlay drawn after the grid.
        Paint paint;
        if (this.opacity2 == 255) {
            paint = new Paint();
        } else {
            paint = new Paint();
            paint.setAlpha(this.opacity2);
        }
        if (this.grayscale2) {
            final ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        this.drawWithJiggle(canvas);
        if (!this.grayscale2 && this.selectedIndex2 >= 0) {
            final AppItem appItem = this.icons.get(this.selectedIndex2);
            if (appItem != null) {
                // The dim filter replaces any filter set above, and the overlay is drawn last so
                // that it lies over the cell.
                paint.setColorFilter(this.theme.getDimFilter());
                appItem.drawContent(this.layout, this.theme, canvas, this.selectedPoint2.x, this.selectedPoint2.y, paint, 0);
            }
        }
    }

    @Override
    public final void addIconLast(final AppItem appItem) {
        this.appendIcon(appItem);
    }

    @Override
    public final void replaceIconAt(final int n, final AppItem appItem) {
        this.placeIconAt(n, appItem);
    }

    // Tells whether a touch hits the delete badge (true) or the body (false) of a cell.
    @Override
    public final PositionFlag hitTestCell(final int n, final int n2) {
        final int iconWidth = this.layout.getIconWidth();
        final int iconHeight = this.layout.getIconHeight();
        final int verticalGap = this.verticalGap;
        final int n3 = iconWidth;
        final int n4 = this.horizontalGap;
        final int n5 = iconHeight;
        final int n6 = this.layout.getHSpacing();
        final int n7 = this.layout.getVSpacing();
        final int pageMarginTop = this.layout.pageMarginTop;
        final int pageGap = this.layout.pageGap;
        final int translateTop = this.getTranslateTop();
        final int n8 = this.verticalGap;
        // The grid origin is moved up and left by the cell spacing. The column pitch is
        // horizontalGap + iconWidth and the row pitch is verticalGap + labelHeight.
        if (n >= pageMarginTop - n6) {
            final int n9 = pageGap + translateTop + n8 - n7;
            if (n2 >= n9) {
                final int dpToPx = n - (pageMarginTop - n6);
                final int n10 = n2 - n9;
                final int dpToPx2 = this.layout.dpToPx(26);
                final int dpToPx3 = this.layout.dpToPx(26);
                final int rowHeight = verticalGap + this.layout.getLabelHeight();
                final int n11 = dpToPx / (n4 + n3);
                final int n12 = n10 / rowHeight;
                if (n11 >= IconGridView.columns || n12 >= IconGridView.rows) {
                    return null;
                }
                final int n13 = n11 + n12 * IconGridView.columns;
                if (n13 >= this.icons.size()) {
                    return null;
                }
                final int n14 = dpToPx % (n4 + n3);
                final int n15 = n10 % rowHeight;
                // A 26 dp square at a cell's top-left counts as the badge (true). The body (false)
                // starts after 26 dp on both axes and ends at the icon size plus spacing. Anything
                // else, such as a strip left of the body below the badge, returns null.
                if (n14 < dpToPx2 && n15 < dpToPx3) {
                    return new PositionFlag(n13, true);
                }
                if (n14 >= dpToPx2 && n15 >= dpToPx3 && n14 < n3 + n6 && n15 < n7 + n5) {
                    return new PositionFlag(n13, false);
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public final void markBitmapsStale() {
        this.needsRedraw = true;
        this.invalidate();
    }

    @Override
    public final void drawFlipPage(final Canvas canvas) {
        if (this.icons == null) {
            return;
        }
        // In spaced mode the per-item bitmaps are brought up to date first, because the loop
        // copies them instead of drawing items directly.
        if (this.layout.spaced) {
            this.refreshPageBitmap();
        }
        final Rect clipBounds = canvas.getClipBounds();
        int pageGap = this.layout.getRemainderY() + this.verticalGap;
        final Paint paintText = this.getPaintText();
        boolean animationsDone = true;
        for (int i = 0; i < ScreenConfig.rows; ++i) {
            final int rowBottom = pageGap + this.layout.getLabelHeight();
            final int startOffset = this.layout.getStartOffset();
            int cellX = this.layout.getCellSpacing() + startOffset;
            for (int j = 0; j < ScreenConfig.columns; ++j) {
                final int index = ScreenConfig.columns * i + j;
                if (index >= this.icons.size()) {
                    break;
                }
                if (clipBounds == null) {
                    break;
                }
                final int cellRight = cellX - this.layout.getLeftMargin() + this.layout.getCellRightEdge();
                final int cellLeft = cellX - this.layout.getLeftMargin() - this.layout.getHSpacing();
                // Only cells whose horizontal range overlaps the clip bounds are drawn.
                if (cellRight > clipBounds.left && cellLeft < clipBounds.right) {
                    final AppItem appItem = this.icons.get(index);
                    if (appItem != null) {
                        int drawY;
                        int drawX;
                        if (appItem.slideAnimationHolder != null) {
                            final Transformation transformation = new Transformation();
                            if (!appItem.slideAnimationHolder.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                                appItem.slideAnimationHolder = null;
                                drawY = pageGap;
                                drawX = cellX;
                            } else {
                                final float[] values = {0.0f, 0.0f};
                                transformation.getMatrix().mapPoints(values);
                                drawX = (int) values[0];
                                drawY = (int) values[1];
                                // Any slide still running keeps animationsDone false, so the view
                                // stays in mode 4.
                                animationsDone = false;
                            }
                        } else {
                            drawY = pageGap;
                            drawX = cellX;
                        }
                        if (this.layout.spaced) {
                            // The offsets undo the origin that refreshPageBitmap drew each item
                            // at.
                            int bitmapX = drawX - this.layout.contentLeft;
                            int bitmapY = drawY - this.layout.topPad;
                            canvas.drawBitmap(appItem.cachedBitmap, (float) bitmapX, (float) bitmapY, null);
                        } else {
                            appItem.drawAnimatedIcon(this.layout, this.theme, paintText, canvas, drawX, drawY, null, 1);
                        }
                    }
                }
                cellX += this.layout.getIconWidth() + this.layout.getCellSpacing();
            }
            pageGap = rowBottom + this.verticalGap;
        }
        // When every slide has ended the mode returns to 0. The unconditional invalidate below
        // then draws one more frame in normal mode.
        if (animationsDone) {
            this.drawMode = 0;
        }
        this.invalidate();
    }

    @Override
    public final AppItem findEqualIcon(final AppItem obj) {
        AppItem appItem = null;
        final Iterator<AppItem> iterator = this.icons.iterator();
        AppItem appItem2;
        // Returns the first non-null item equal to obj. appItem2 is reset to null before each
        // hasNext check, so running off the end returns null.
        do {
            appItem2 = null;
            if (!iterator.hasNext()) {
                break;
            }
            appItem = iterator.next();
            appItem2 = appItem;
        } while (appItem == null || !appItem.equals(obj));
        return appItem2;
    }

    @Override
    public final Point getIconPoint(final int n) {
        final int n2 = n / IconGridView.columns;
        final int n3 = n % IconGridView.columns;
        final Point point = new Point();
        // Inverse of getIconIndexAt's mapping. With 3 columns, slot 4 is row 1, column 1. The y
        // value does not include getTranslateTop; callers add it.
        point.x = this.layout.getIconWidth() * n3 + this.horizontalGap * n3 + this.layout.pageMarginTop;
        point.y = (this.verticalGap + this.layout.getLabelHeight()) * n2 + (this.verticalGap + this.layout.pageGap);
        return point;
    }

    @Override
    public final void setIconSlot(final int n, final AppItem appItem) {
        this.placeIconAt(n, appItem);
    }

    @Override
    public final void startDrawTask() {
        if (this.drawTask2.get() == null) {
            // Returns early only when needsRedraw is false, no spaced item lacks a cachedBitmap,
            // and backBuffer is not null. Otherwise a single PageLoadTask is installed and
            // started.
            if (!this.needsRedraw) {
                boolean stale = false;
                if (this.layout.spaced) {
                    for (final AppItem appItem : this.icons) {
                        if (appItem.cachedBitmap == null) {
                            stale = true;
                            break;
                        }
                    }
                }
                if (!stale && this.backBuffer != null) {
                    return;
                }
            }
            final PageLoadTask pageLoadTask = new PageLoadTask(this);
            if (this.drawTask2.compareAndSet(null, pageLoadTask)) {
                pageLoadTask.execute();
            }
        }
    }

    @Override
    public final int indexOfIcon(final AppItem o) {
        return this.icons.indexOf(o);
    }

    @Override
    public final synchronized int getCount() {
        return this.icons.size();
    }

    @Override
    public final AppItem getIconSlot(final int n) {
        return this.icons.get(n);
    }

    @Override
    public final boolean selectIconAt(final int n, final int n2) {
        final int iconIndexAt = this.getIconIndexAt(n, n2);
        // The slot must hold an index within the vector. The cell is then invalidated so that the
        // dimmed overlay appears.
        if (iconIndexAt >= 0 && iconIndexAt < this.icons.size()) {
            this.selectedIndex2 = iconIndexAt;
            final Point iconPoint = this.getIconPoint(iconIndexAt);
            this.invalidate(this.layout.cellRect(iconPoint.x, iconPoint.y));
            this.selectedPoint2 = iconPoint;
            return true;
        }
        return false;
    }

    @Override
    public final int getEmptySlot() {
        int index;
        // Reuses the first null slot. If there is none, a null is appended and its index returned:
        // with 5 filled slots that is 5.
        if ((index = this.getIndexNull()) < 0) {
            this.icons.add(null);
            index = this.icons.size() - 1;
        }
        return index;
    }

    @Override
    public final void insertIconFirst(final AppItem appItem) {
        this.insertIcon(0, appItem);
    }

    @Override
    public final AppItem removeIconAt(final int n) {
        this.cancelTasks();
        final AppItem appItem = this.icons.remove(n);
        // Only a removal within the first maxCells slots triggers a repaint. Later items move down
        // one slot.
        if (n < ScreenConfig.maxCells) {
            this.needsRedraw = true;
            this.invalidate();
        }
        return appItem;
    }

    @Override
    public final boolean isDrawing() {
        return this.drawTask2.get() != null;
    }

    @Override
    public final int getIndexNull() {
        return this.icons.indexOf(null);
    }

    @Override
    public final boolean removeIcon(final AppItem appItem) {
        this.cancelTasks();
        final int index = this.icons.indexOf(appItem);
        if (index < 0) {
            return false;
        }
        this.icons.remove(index);
        return true;
    }

    @Override
    public final void selectIndex(final int selectedIndex2) {
        // No bounds check is made. getIconPoint gives a position for any index.
        this.selectedIndex2 = selectedIndex2;
        final Point iconPoint = this.getIconPoint(selectedIndex2);
        this.invalidate(this.layout.cellRect(iconPoint.x, this.getTranslateTop() + iconPoint.y));
        this.selectedPoint2 = iconPoint;
    }

    @Override
    public final boolean isLoadingIcons() {
        return this.loadTask2.get() != null;
    }

    @Override
    public final boolean replaceIcon(final AppItem appItem) {
        for (int i = 0; i < this.icons.size(); ++i) {
            final AppItem o = this.icons.get(i);
            // A folder asked to replace a non-folder item passes the request to its children.
            // Otherwise an equal item is cleared, released to iconStore and swapped in place. Only
            // the first match is replaced.
            if (o instanceof ItemGroup && !(appItem instanceof ItemGroup)) {
                if (((ItemGroup) o).replaceItem(appItem, this.iconStore)) {
                    return true;
                }
                continue;
            } else {
                if (o.equals(appItem)) {
                    o.clearIcons();
                    this.iconStore.releaseTo(o);
                    this.icons.set(i, appItem);
                    this.markBitmapsStale();
                    return true;
                }
                continue;
            }
        }
        return false;
    }

    @Override
    public final void enterJiggleMode() {
        // Calling this again while already in mode 3 does nothing. Each item gets a fresh
        // FrameSprite as its iconInfo, which drawFolderAnimation needs.
        if (this.drawMode == 3) {
            return;
        }
        this.drawMode = 3;
        for (final AppItem appItem : this.icons) {
            if (appItem != null) {
                appItem.iconInfo = new FrameSprite(this.layout, appItem);
            }
        }
        this.invalidate();
    }

    @Override
    public final void replaceSameIcon(final AppItem appItem) {
        for (int i = 0; i < this.icons.size(); ++i) {
            // Only the first item with the same package name is replaced. Removing and inserting
            // at i keeps its position.
            if (this.icons.get(i) != null && appItem.getPackageName2().equals(this.icons.get(i).getPackageName2())) {
                this.icons.remove(i);
                this.icons.add(i, appItem);
                break;
            }
        }
    }

    @Override
    public final void releaseBitmaps() {
        final PageLoadTask pageLoadTask = this.drawTask2.get();
        if (pageLoadTask != null) {
            // cancelRendering stops refreshPageBitmap's loop early. The wait is capped at 2 s and
            // the flag is reset afterwards.
            this.cancelRendering = true;
            try {
                pageLoadTask.get(2000L, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
            }
            this.cancelRendering = false;
            this.drawTask2.set(null);
        }
        if (!this.layout.spaced) {
            if (this.backBuffer != null) {
                this.bitmapPool2.release(this.backBuffer);
                final Bitmap backBuffer = null;
                this.backCanvas = null;
                this.backBuffer = backBuffer;
            }
        } else {
            // Per-item bitmaps are detached from their items and returned to the pool in one call.
            final Vector<Bitmap> vector = new Vector<>();
            for (final AppItem appItem : this.icons) {
                if (appItem != null && appItem.cachedBitmap != null) {
                    vector.add(appItem.cachedBitmap);
                    appItem.cachedBitmap = null;
                }
            }
            this.bitmapPool2.releaseAll(vector);
            this.backCanvas = null;
        }
    }

    @Override
    public final void clearFolderCache() {
        for (final AppItem appItem : this.icons) {
            if (appItem instanceof ItemGroup) {
                final Vector<AppItem> items = ((ItemGroup) appItem).items;
                // Runs under the folder's item list lock. Children's cached icons are cleared only
                // when neither the folder nor the child is selected. The folder's own icon is
                // always cleared, so drawing loads it again.
                synchronized (items) {
                    if (!appItem.selected) {
                        for (final AppItem appItem2 : items) {
                            if (!appItem2.selected) {
                                appItem2.iconBitmap = null;
                            }
                        }
                    }
                    appItem.iconBitmap = null;
                }
            }
        }
    }

    @Override
    public final void cancelLoading() {
        final IconLoadTask obj = this.loadTask2.get();
        if (obj != null) {
            // cancel(false) does not interrupt a running task. The loop repeats until cancel
            // succeeds or the task reports done, then the reference is cleared.
            do {
                if (obj.cancel(false)) {
                    break;
                }
            } while (!obj.done);
            this.loadTask2.set(null);
        }
        // The icons' sprite bitmaps go back to iconCache even when no load task was running.
        this.recycleIcons(this.icons);
    }

    @Override
    public final void removeNulls() {
        // Vector.remove(null) removes one null at a time, so the loop runs until none are left.
        while (this.icons.remove(null)) {
        }
    }

    @Override
    public final void exitJiggleMode() {
        this.cancelLoading();
        for (int i = 0; i < this.icons.size(); ++i) {
            final AppItem appItem = this.icons.get(i);
            if (appItem != null) {
                // Items whose sprite is a FadeOutAnimation are dropped. removeNulls then compacts
                // the vector, which also removes any empty slots that were already there.
                if (appItem.iconInfo != null && appItem.iconInfo instanceof FadeOutAnimation) {
                    this.icons.set(i, null);
                }
                appItem.iconInfo = null;
                appItem.slideAnimationHolder = null;
            }
        }
        this.removeNulls();
        this.drawMode = 0;
        this.invalidate();
    }

    @Override
    public final void cancelTasks() {
        // Unlike cancelLoading, this waits up to 1 s for each task and ignores any throwable. Both
        // references are cleared afterwards.
        final PageLoadTask pageLoadTask = this.drawTask2.get();
        if (pageLoadTask != null) {
            try {
                pageLoadTask.get(1000L, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
            }
            this.drawTask2.set(null);
        }
        final IconLoadTask obj = this.loadTask2.get();
        if (obj != null) {
            try {
                obj.get(1000L, TimeUnit.MILLISECONDS);
            } catch (Throwable t2) {
            }
            this.loadTask2.set(null);
        }
    }

    public final void refreshIconBitmaps() {
        this.zoomAnimation = null;
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // In the layout editor the base drawing is used, since the layout and pools are not set up
        // there.
        if (this.isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        switch (this.drawMode) {
            case 0: {
                this.drawNormal(canvas);
                break;
            }
            case 3: {
                this.drawFolderAnimation(canvas);
                // Mode 3 invalidates after every frame, so sprites keep animating for as long as
                // the mode lasts.
                this.invalidate();
                break;
            }
            case 4: {
                this.drawFlipPage(canvas);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void setIcons(final AppItem[] array) {
        this.cancelTasks();
        final Vector<AppItem> icons = this.icons;
        // Folder bitmaps are cleared before the old items are dropped. Null entries in the array
        // are skipped, so the new list has no empty slots.
        for (final AppItem appItem : icons) {
            if (appItem instanceof ItemGroup) {
                appItem.iconBitmap = null;
            }
        }
        icons.clear();
        for (int i = 0; i < array.length; ++i) {
            final AppItem appItem2 = array[i];
            if (appItem2 != null) {
                icons.add(appItem2);
            }
        }
        this.needsRedraw = true;
        this.invalidate();
    }

    @Override
    public final void setOpacity(final int opacity2) {
        if (opacity2 != this.opacity2) {
            this.opacity2 = opacity2;
            // With animations enabled, the view's own alpha is used: 128 gives about 0.502.
            // Otherwise the view is redrawn so that drawNormal picks up the new opacity2.
            if (Application.isAnimationsEnabled()) {
                this.setAlpha(opacity2 / 255.0f);
                return;
            }
            this.invalidate();
        }
    }

    @Override
    public final void setShadowType(final int shadowType2) {
        this.shadowType2 = shadowType2;
    }

    @Override
    public final int getNonFolderCount() {
        // Counts every slot, including folders and nulls.
        return this.icons.size();
    }

    @Override
    public final List getIcons() {
        // Returns the live vector, so changes made by the caller bypass cancelTasks.
        return this.icons;
    }

    @Override
    public final List getNonFolderIcons() {
        // Vector.clone is shallow: the list is new but the AppItem objects are shared.
        return (List) this.icons.clone();
    }

    @Override
    public final int getOpacity() {
        return this.opacity2;
    }

    @Override
    public final AppItem getSelectedApp() {
        if (this.selectedIndex2 < 0) {
            return null;
        }
        // The selected slot may hold null.
        return this.icons.get(this.selectedIndex2);
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex2;
    }

    @Override
    public final int getTranslateTop() {
        // Always 0, so the translateTop terms in the hit-test and selection code add nothing in
        // this class.
        return 0;
    }

}
