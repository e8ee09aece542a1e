/*
 * Draws one row of an app list straight onto a canvas: an optional icon, a title, an optional
 * details line under it, an optional right-aligned detail, a selection background and bottom
 * border lines. bind must run before the view is measured or drawn, because the shared paints read
 * their font from it and the draw code reads its metrics. setSharedData must also be called before
 * a selected row is drawn in xfer mode. Paints, the selector drawable and the Porter-Duff mode
 * live in static soft references shared by every instance, and each draw sets a paint's color
 * before using it. Fitted strings are cached per view and cleared only by the matching setter.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.SoftReference;

public final class AppListItemView extends View {
	/**
	 * Static soft caches: one Paint, drawable or mode object is shared by every row, and the
	 * collector may clear it, after which the getter builds a new one.
	 */
	private static SoftReference solidPaintCache = new SoftReference(null);
    private static SoftReference selectorCache = new SoftReference(null);
    private static SoftReference textPaintCache = new SoftReference(null);
    private static SoftReference detailsPaintCache = new SoftReference(null);
    private static SoftReference xferPaintCache = new SoftReference(null);
    /**
     * Starts null, unlike the others, so getXfer checks for null before reading it.
     */
    private static SoftReference xferCache;
    /**
     * Colors are read from resources once, in the constructor.
     */
    private int colorAccent;
    private int colorTitle;
    private int colorTitleSelected;
    private int colorDetails;
    private int colorDetailsSelected;
    private int backgroundColor;
    /**
     * Type 1 draws the title in the accent color and skips the selection background.
     */
    private int type;
    private boolean selected;
    private boolean showBorderBottomLeft;
    private boolean showBorderBottomRight;
    /**
     * When set, the background, selector, text and borders are drawn with SRC_IN compositing.
     */
    private boolean xfer;
    /**
     * Fitted versions of the title, the details pair and the third detail; null means the next
     * draw must fit them again.
     */
    private String titleCache;
    private String detailsCache;
    private String details3Cache;
    private Bitmap bitmap;
    private FontHelper fontProvider;
    private Paint.FontMetrics detailsMetrics;
    private Paint.FontMetrics titleMetrics;
    private ScreenConfig dimens;
    /**
     * Holds the offscreen bitmap for a selected row in xfer mode; its cache reference is replaced
     * when the view size changes.
     */
    private SoftBitmapHolder sharedData;
    private String details;
    private String details2;
    private String details3;
    /**
     * Public; assigning it directly leaves titleCache in place, while setText clears it.
     */
    public String text;
    private android.content.res.Resources resources;
    
    public AppListItemView(Context context) {
        super(context);
        backgroundColor = 0;
        type = 0;
        selected = false;
        showBorderBottomLeft = false;
        showBorderBottomRight = false;
        xfer = false;
        setDrawingCacheEnabled(false);
        resources = getContext().getResources();
        colorAccent = resources.getColor(R.color.group_accent);
        colorTitle = resources.getColor(R.color.title);
        colorTitleSelected = resources.getColor(R.color.title_selected);
        colorDetails = resources.getColor(R.color.details);
        colorDetailsSelected = resources.getColor(R.color.details_selected);
    }

     /**
      * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts density-independent pixels to float
      * pixels using the display's metrics.
      */
     private float dpToPx(float f) {
        return TypedValue.applyDimension(1, f, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Shortens text with a trailing "..." to fit the room right of the icon. It first guesses how
     * many characters to cut from the average character width, then trims one more at a time until
     * the string fits. Example: 20 characters measuring 200px with 150px available give an average
     * of 10px and 5 overflow characters, so the first cut keeps 20 - (5 + 3) = 12 characters
     * before the loop measures and trims.
     */
    private String fitText(CharSequence text, Paint paint) {
        float textWidth = paint.measureText(text, 0, text.length());
        // Room is the width, less the left margin, 10dp, one pixel, and the icon width plus 5dp
        // when an icon is set.
        float available = (float) getWidth() - (float) getGroupMarginLeft() - (float) dimens.dpToPx(10) - 1.0F - (bitmap != null ? (float) bitmap.getWidth() + dpToPx(5F) : 0.0F);
        if (textWidth < available) {
            return text.toString();
        }
        // Overflow in pixels divided by the average character width.
        float overflowChars = (textWidth - available) / (textWidth / (float) text.length());
        int dropped = (int) Math.ceil(overflowChars);
        String s = "...";
        float width = paint.measureText(s);
        // If the ellipsis alone does not fit, none of the text is kept.
        if (width >= available) {
            return "...";
        }
        // If the dropped count reaches the text length, the end index is held at zero.
        CharSequence kept = text.subSequence(0, Math.max(0, text.length() - (dropped + 3)));
        do {
            // At one character or less the loop stops; s then holds only "..." because it is reset
            // after every failed trim.
            if (kept.length() <= 1) {
                break;
            }
            s = (new StringBuilder()).append(kept).append("...").toString();
            width = paint.measureText(s);
            if (width <= available) {
                break;
            }
            kept = kept.subSequence(0, kept.length() - 1);
            s = "...";
        } while (true);
        return s;
    }

    /**
     * Joins two parts with " ─ " before fitting; a null part drops out and the other is fitted
     * alone. onDraw only calls this with at least one part set.
     */
    private String fitTitleAndDetails(CharSequence charsequence, CharSequence charsequence1, Paint paint) {
        if (charsequence == null) {
            return fitText(charsequence1, paint);
        }
        if (charsequence1 == null) {
            return fitText(charsequence, paint);
        } else {
            return fitText((new StringBuilder()).append(charsequence).append(" ─ ").append(charsequence1).toString(), paint);
        }
    }

    private int getGroupMarginLeft() {
        return dimens.labelGap;
    }

     /**
      * Row height without borders: 15dp plus the configured slot width. At a density where 1dp is
      * 1px and with a slot width of 48, this is 63.
      */
     private int getContentHeight() {
        return dimens.dpToPx(15) + dimens.slotWidth;
    }

     /**
      * Top offset that centers an 18dp block in the content height; in the 63px example, (63 - 18)
      * / 2 = 22 after integer division.
      */
     private int getContentMarginTop() {
        return (getContentHeight() - dimens.dpToPx(18)) / 2;
    }

     /**
      * The same for a 31dp block, giving (63 - 31) / 2 = 16.
      */
     private int getContentMarginTopDetails() {
        return (getContentHeight() - dimens.dpToPx(31)) / 2;
    }

    /**
     * Draws one line of text at x = f, placing its baseline from the top offset f1. Color and
     * transfer mode are set on every call because the paint is shared and may still carry another
     * row's state.
     */
    private void drawTextLine(Canvas canvas, Paint paint, Paint.FontMetrics fontmetrics, String s, int i, 
            float f, float f1) {
        paint.setColor(i);
        Xfermode xfermode;
        if (xfer) {
            xfermode = getXfer();
        } else {
            xfermode = null;
        }
        paint.setXfermode(xfermode);
        // Baseline = offset + line height of the given metrics (bottom - top, truncated to int) -
        // the title metrics' bottom.
        canvas.drawText(s, f, (float)((int)(fontmetrics.bottom - fontmetrics.top) - titleMetrics.bottom) + f1, paint);
    }

    /**
     * Returns an ARGB_8888 bitmap the size of this view, shared through sharedData. A cached
     * bitmap of the same size is reused; one of another size is recycled before being replaced.
     */
    private Bitmap getBuffer() {
        Bitmap bitmap1 = null;
        int i = getWidth();
        // The holder's reference is unset until the first buffer is made.
        if(null != sharedData.cache)
        	bitmap1 = (Bitmap)sharedData.cache.get();
        if(bitmap1 == null || bitmap1.getWidth() != i || bitmap1.getHeight() != getHeight()) {
            if(bitmap1 != null)
            {
                bitmap1.recycle();
            }
            bitmap1 = Bitmap.createBitmap(i, getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            sharedData.cache = new SoftReference(bitmap1);
        }
        return bitmap1;
    }

     /**
      * Details paint at 11dp, antialiased, using the typeface from the fontProvider of whichever
      * view builds it first, so fontProvider must already be bound.
      */
     private Paint getPaintDetails() {
    	Paint drawingPaint = (Paint)detailsPaintCache.get();
        if(drawingPaint == null) {
        	drawingPaint = new Paint();
        	drawingPaint.setAntiAlias(true);
        	drawingPaint.setTypeface(fontProvider.getTypeface());
        	drawingPaint.setTextSize(dpToPx(11F));
            detailsPaintCache = new SoftReference(drawingPaint);
        }
        return drawingPaint;
    }

     /**
      * Plain paint for border lines outside xfer mode; it is package-visible and static.
      */
     static Paint getPaintSolid() {
        Paint drawingPaint = (Paint)solidPaintCache.get();
        if(drawingPaint == null) {
        	drawingPaint = new Paint();
            solidPaintCache = new SoftReference(drawingPaint);
        }
        return drawingPaint;
    }

     /**
      * Title paint at 18dp, built the same way as the details paint.
      */
     private Paint getPaintText() {
    	Paint drawingPaint = (Paint)textPaintCache.get();
        if(drawingPaint == null) {
        	drawingPaint = new Paint();
        	drawingPaint.setAntiAlias(true);
        	drawingPaint.setTypeface(fontProvider.getTypeface());
        	drawingPaint.setTextSize(dpToPx(18F));
            textPaintCache = new SoftReference(drawingPaint);
        }
        return drawingPaint;
    }

    /**
     * Paint with SRC_IN preset, used for the background fill, selector compositing and xfer-mode
     * borders.
     */
    static Paint getPaintXfer() {
        Paint drawingPaint = (Paint)xferPaintCache.get();
        if(drawingPaint == null) {
        	drawingPaint = new Paint();
        	drawingPaint.setXfermode(getXfer());
            xferPaintCache = new SoftReference(drawingPaint);
        }
        return drawingPaint;
    }

       private Drawable getSelector() {
    	Drawable drawable = (Drawable)selectorCache.get();
        if(drawable == null)
        {
        	drawable = getContext().getResources().getDrawable(R.drawable.selector);
            selectorCache = new SoftReference(drawable);
        }
        return drawable;
    }

    /**
     * SRC_IN keeps the source only where the destination already has alpha, so drawings take the
     * shape of what lies under them.
     */
    private static Xfermode getXfer() {
        Xfermode xfermode;
        if(xferCache == null || xferCache.get() == null) {
            xfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN);
            xferCache = new SoftReference(xfermode);
        } else {
            xfermode = (Xfermode)xferCache.get();
        }
        return xfermode;
    }

    /**
     * Supplies the font and sizes the paints use, and caches the font metrics that onDraw reads.
     * The metrics come from the shared paints as they are at this moment.
     */
    public final void bind(FontHelper fontProvider, ScreenConfig dimens) {
        this.fontProvider = fontProvider;
        this.dimens = dimens;
        titleMetrics = getPaintText().getFontMetrics();
        detailsMetrics = getPaintDetails().getFontMetrics();
    }

    protected final void onDraw(Canvas canvas) {
    	int groupMarginLeft = getGroupMarginLeft();
        int age = getHeight();
        int width = getWidth();
        // A zero color means no fill; with the SRC_IN paint, the fill only covers pixels already
        // in the canvas.
        if(backgroundColor != 0) {
        	Paint drawingPaint = getPaintXfer();
            drawingPaint.setColor(backgroundColor);
            canvas.drawPaint(drawingPaint);
        }
        if(selected && type != 1) {
        	Drawable drawable = getSelector();
            Bitmap buffer;
            Canvas canvas2;
            Rect rect1;
            Rect rect2;
            // In xfer mode the selector is drawn into the offscreen buffer first, then composited
            // with SRC_IN so it only shows over existing pixels.
            if(xfer) {
                buffer = getBuffer();
                canvas2 = new Canvas(buffer);
                drawable.setBounds(0, 0, width, age);
                drawable.draw(canvas2);
                rect1 = new Rect(0, 0, width, age);
                rect2 = new Rect(0, 0, width, age);
                canvas.drawBitmap(buffer, rect1, rect2, getPaintXfer());
            } else {
                drawable.setBounds(0, 0, width, age);
                drawable.draw(canvas);
            }
            requestLayout();
        }
        
        // text starts after the icon, if there is one
        int textLeft;
        // The icon is vertically centered at the left margin, and the text starts after it plus a
        // 5dp gap.
        if(bitmap != null) {
        	canvas.drawBitmap(bitmap, groupMarginLeft, (age - bitmap.getHeight()) / 2, null);
        	textLeft = (int)(groupMarginLeft + ((float)bitmap.getWidth()+dpToPx(5F)));
        } else {
        	textLeft = groupMarginLeft;
        }
        
        Paint paminttext = getPaintText();
        int i1;
        // The accent color for type 1 takes precedence over the selected color.
        if(type == 1) {
            i1 = colorAccent;
        } else if(selected) {
            i1 = colorTitleSelected;
        } else {
            i1 = colorTitle;
        }
        // Fitted once per setText; a later change in width reuses the cached string.
        if(titleCache == null) {
            titleCache = fitText(text, paminttext);
        }
        float f = textLeft;
        int k1 = 0;
        int titleHeight = (int) (titleMetrics.bottom - titleMetrics.top);
        int k = age - titleHeight;
        // Details height counts only when a details line exists. Example: height 60, title 24 and
        // details 14 give a top offset of (60 - 24 - 14) / 2 = 11, and the details line starts at
        // 11 + 24 = 35.
        if(details != null || details2 != null) {
            k1 = (int)(detailsMetrics.bottom - detailsMetrics.top);
        }
        // title and details are centered vertically as one block
        k = (k - k1) / 2;
        drawTextLine(canvas, paminttext, titleMetrics, titleCache, i1, f, k);
        if(details != null || details2 != null) {
        	Paint drawingPaint = getPaintDetails();
            int j1;
            if(selected) {
                j1 = colorDetailsSelected;
            } else {
                j1 = colorDetails;
            }
            if(detailsCache == null) {
                detailsCache = fitTitleAndDetails(details, details2, drawingPaint);
            }
            drawTextLine(canvas, drawingPaint, detailsMetrics, detailsCache, j1, f, k + titleHeight);
        }
        
        // The third detail is right-aligned 8dp from the right edge and centered vertically on its
        // own.
        if(details3 != null) {
        	Paint drawingPaint = getPaintDetails();
            int j1;
            float f1;
            if(selected) {
                j1 = colorDetailsSelected;
            } else {
                j1 = colorDetails;
            }
            if(details3Cache == null) {
                details3Cache = fitTitleAndDetails(details3, null, drawingPaint);
            }
            // Without a details line k1 is zero, so the height is measured here; both paths yield
            // the details line height.
            int details3Height = k1;
            if(details3Height == 0) {
                details3Height = (int)(detailsMetrics.bottom - detailsMetrics.top);
            }
            f1 = ((float)width - dpToPx(8F)) - drawingPaint.measureText(details3Cache, 0, details3Cache.length());
            drawTextLine(canvas, drawingPaint, detailsMetrics, details3Cache, j1, f1, (age - details3Height) / 2);
        }
        
        // Borders are lines on the last pixel row: the left one runs from 0 to the margin, the
        // right one from the margin to the full width.
        if(showBorderBottomLeft || showBorderBottomRight) {
        	Paint drawingPaint;
            if(xfer)
            {
                drawingPaint = getPaintXfer();
            } else {
                drawingPaint = getPaintSolid();
            }
            if(showBorderBottomLeft) {
                drawingPaint.setColor(-88164426);
                canvas.drawLine(0.0F, (float)age - 1.0F, groupMarginLeft, age, drawingPaint);
            }
            if(showBorderBottomRight) {
                drawingPaint.setColor(-88164426);
                canvas.drawLine(groupMarginLeft, (float)age - 1.0F, (float)width, age, drawingPaint);
            }
        }
    }

     /**
      * For UNSPECIFIED or AT_MOST width, the result is the left margin plus the title's bound
      * width at 15dp plus one pixel, ignoring any AT_MOST limit; EXACTLY uses the given size.
      * Height is the content height, plus 2px when a border is shown, unless EXACTLY.
      */
     protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	float i1 = 0.0F;
    	int j1 = 0;
        switch(MeasureSpec.getMode(widthMeasureSpec)) {
        case 0:
        case 0x80000000: 
            Paint paint = getPaintText();
            // This sets the size on the shared title paint, so later title drawing by every row
            // uses it until the paint is rebuilt.
            paint.setTextSize(dpToPx(15F));
            Rect rect = new Rect();
            // text must be set when the width is not exact.
            String content = text;
            paint.getTextBounds(content, 0, text.length(), rect);
            j1 = getGroupMarginLeft() + rect.width() + 1;
            break;

        case 1073741824:
        	j1 = MeasureSpec.getSize(widthMeasureSpec);
            break;
        }
        switch(MeasureSpec.getMode(heightMeasureSpec)) {
        case 0:
        case 0x80000000: 
            i1 = getContentHeight();
            if(showBorderBottomLeft || showBorderBottomRight) {
                i1 += 2F;
            }
            break;

        case 1073741824: 
            i1 = MeasureSpec.getSize(heightMeasureSpec);
            break;
        }
        setMeasuredDimension(j1, (int)i1);
    }

    /**
     * Overrides View's method: no background drawable is set, and onDraw paints the color itself.
     * Like the other plain setters, it does not invalidate.
     */
    public final void setBackgroundColor(int i) {
        backgroundColor = i;
    }

    public final void setBitmap(Bitmap bitmap1) {
        bitmap = bitmap1;
    }

    /**
     * Clearing the cache makes the next draw refit the joined details.
     */
    public final void setDetails(String s) {
        details = s;
        detailsCache = null;
    }

    public final void setDetails2(String s) {
        details2 = s;
        detailsCache = null;
    }

    public final void setDetails3(String s) {
        details3 = s;
        details3Cache = null;
    }

    /**
     * Redraws only on an actual change.
     */
    public final void setSelected(boolean flag) {
        if(selected != flag) {
            selected = flag;
            invalidate();
        }
    }

    public final void setSharedData(SoftBitmapHolder cacheRef) {
        sharedData = cacheRef;
    }

    public final void setShowBorderBottomLeft(boolean flag) {
        showBorderBottomLeft = flag;
    }
    
    public final void setShowBorderBottomRight(boolean flag) {
        showBorderBottomRight = flag;
    }

    public final void setText(String s) {
        text = s;
        titleCache = null;
    }

    public final void setType(int i) {
        type = i;
    }

    /**
     * Turns off the drawing cache while xfer is on.
     */
    public final void setXfer(boolean flag)
    {
        xfer = flag;
        setWillNotCacheDrawing(flag);
    }
}
