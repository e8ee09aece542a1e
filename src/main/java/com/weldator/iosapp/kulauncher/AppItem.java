/*
 * Holds one launcher entry and draws it onto a Canvas: its launch intent, title, icon, badge and
 * animation state. setActivity must run first, because getPackageName2, getClassName2, equals,
 * hashCode and the clock check all read the intent's component. The draw methods share a fixed
 * order: the icon layers (icon, then clock hands, then badge, then the pulse overlay), then a
 * label backing bitmap, then the title text. The title is ellipsized on a draw while labelMeasured
 * is false, and labelWidth is measured once. The static sOffsetX is set by the first
 * drawIconAndLabel call with no srcRect and then shifts icons drawn by every instance.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.TranslateAnimation;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.Calendar;

class AppItem implements IconItem {


    /**
     * Full, untruncated label, filled by getLabel only after ellipsizeLabel has shortened title.
     * The garbage collector may clear it, and getLabel then reloads it.
     */
    protected SoftReference cachedLabel;
    public TranslateAnimation  slideAnimationHolder;
    public Intent intent;
    public CharSequence title;
    public boolean labelMeasured = false;
    public Bitmap iconBitmap;
    private int hourHandColor;
    private int secondHandColor;


    public boolean selected = false;
    /**
     * Shared by all instances and -1 until drawIconAndLabel first centres an icon on its canvas.
     * drawIconLayers subtracts it from every icon's x position.
     */
    static int sOffsetX = -1;
    public DragItemAnimation iconInfo;
    /**
     * Built by drawIconAndLabel. The cropped-icon path of drawIconLayers draws nothing while it is
     * null.
     */
    Rect srcRect;
    public Bitmap cachedBitmap;
    public boolean showClock = false;
    public boolean hidden;
    public boolean disabled;

    public Bitmap badgeBitmap;
    public int badgeX, badgeY;

    protected boolean labelTruncated = false;
    public ProgressAnimator scaleAnimator = null;
    public ProgressAnimator pulseAnimator = null;
    public RenderState pulseIcon = null;
    /**
     * Zero means not yet captured. drawAnimatedIcon records them on the first scaled frame that
     * has an icon bitmap.
     */
    int cachedWidth = 0;
    int cachedHeight = 0;
    private int labelWidth = 0;
    /**
     * A value of 1 makes drawAnimatedIcon run the drop animation. It returns to 0 when that
     * animation finishes or lacks an animator.
     */
    public int animState = 0;
    public float scale = 1;
    public float travelX = 0;
    public float travelY = 0;
    public boolean slideAnimation = false;
    public DragItemAnimation flipAnimation;
    private boolean flag = false;
    Rect dstRect = new Rect();
    static Paint sDefaultPaint = new Paint();

    /**
     * Keeps the low 24 colour bits and puts newAlpha, expected in 0..255, in the top byte.
     * Example: 0x80FF0000 with 255 gives 0xFFFF0000.
     */
    private static int withAlpha(int color, int newAlpha)
    {
        color = 0xffffff & color;
        return color += newAlpha << 24;
    }

    @Override
    public Drawable getIcon(Resources resources) {
        if (iconBitmap == null) {
            return null;
        }
        return new BitmapDrawable(resources, iconBitmap);
    }

    public void clearIcons() {
        iconBitmap = null;
        cachedBitmap = null;
        badgeBitmap = null;
    }

    public void setSecondHandColor(int c) {
        secondHandColor = c;
    }

    /**
     * The component set here is what equality, hashing and label lookup later read.
     */
    final void setActivity(ComponentName className) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * When the title is too wide, a cut is estimated from the average char width and then
     * shortened one char at a time until the "..." form fits. Example: 20 chars measuring 200px in
     * a 150px cell averages 10px per char, so ceil(50/10)=5 chars are dropped and num = 20-5-1 =
     * 14. If nothing fits, labelMeasured stays false and the next draw tries again.
     */
    public void ellipsizeLabel(Paint paint, ScreenConfig c) {
        int iMeasuredWidth = c.getCellRightEdge();
        float fCharWidth = 0;
        float fWidth = paint.measureText(title, 0, title.length());
        if (fWidth <= iMeasuredWidth) {
            labelMeasured = true;
            return;
        }

        //计算标题大致的长度，较长则省略字符
        fCharWidth = fWidth / title.length();
        int num = (int) Math.ceil((fWidth - iMeasuredWidth) / fCharWidth);
        num = title.length() - num - 1;

        do {
            // title is replaced on each pass, so the next pass cuts the already shortened string
            // at the smaller num.
            title = new StringBuffer(title.subSequence(0, num).toString()).append("...").toString();
            fWidth = paint.measureText(title, 0, title.length());

            if (fWidth < iMeasuredWidth) {
                labelTruncated = true;
                labelMeasured = true;
                return;
            }
        } while (num-- > 0);
    }

    public void drawIconBitmap(RenderState iconState, Canvas canvas, int left, int top) {
        // Hidden or disabled items draw nothing. The bitmap comes from the render state's source,
        // shifted back by its layout spacing.
        if (!this.hidden && !this.disabled){
            Bitmap iconBitmap = null;
            iconBitmap = iconState.source.getBadgeBitmap();
            canvas.drawBitmap(iconBitmap,left - iconState.layout.hSpacing, top - iconState.layout.vSpacing, null);
        }
    }

    /**
     * Draws hour, minute and second hands from the icon centre using the current local time. The
     * hour and minute hands share a 2dp stroke and hourHandColor; the second hand uses 1dp and
     * secondHandColor.
     */
    public void drawClockHands(ScreenConfig c, Canvas canvas, int left, int top, int alpha) {
        if (showClock == false) return;
        Paint paint = new Paint();
        float left1 = left + c.iconWidth / 2;
        float middle = top + c.iconHeight / 2;
        float minuteLength = c.iconWidth / 4;
        float hourLength = c.iconWidth / 6;
        float secondLength = c.iconWidth / 5;
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hourTicks = calendar.get(Calendar.HOUR);
        int secondTicks = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);

        // Six degrees per minute or second tick.
        int degreesOfTick = 360 / 60;
        // Subtracting 90 points angle 0 at twelve o'clock, and adding 360 before % keeps the value
        // non-negative. Example: minute 15, second 0 gives (90-90+360)%360 = 0, a hand pointing
        // right toward three. Whole seconds add an integer part of a degree.
        double minuteAngle = Math.toRadians((minute * degreesOfTick - 90 + 360 + secondTicks * degreesOfTick / 60) % 360);
        // HOUR runs 0..11 at 30 degrees each, plus half a degree per minute. Example: 3:30 gives
        // (15 + 90 - 90 + 360) % 360 = 15 degrees.
        double hourAngle = Math.toRadians((minute * 30 / 60 + (hourTicks * 30 - 90 + 360)) % 360);
        // Milliseconds advance the second hand between ticks, so it sweeps instead of jumping.
        double millisAngle = Math.toRadians((millis * degreesOfTick / 1000 + (secondTicks * degreesOfTick - 90 + 360)) % 360);

        int stopX;
        int stopY;
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(c.dpToPx(2));
        // The colour carries the alpha through withAlpha, because setColor replaces the alpha set
        // above.
        paint.setColor(withAlpha(hourHandColor, alpha));
        stopX = (int) (left1 + minuteLength * Math.cos(minuteAngle));
        stopY = (int) (middle + minuteLength * Math.sin(minuteAngle));
        canvas.drawLine(left1, middle, stopX, stopY, paint);

        stopX =(int)(left1 + hourLength*Math.cos(hourAngle));

        stopY =(int)(middle + hourLength*Math.sin(hourAngle));
        canvas.drawLine(left1, middle, stopX, stopY, paint);


        paint.setStrokeWidth(c.dpToPx(1));
        paint.setColor(withAlpha(secondHandColor, alpha));
        stopX =(int)(left1 + secondLength*Math.cos(millisAngle));
        stopY =(int)(middle + secondLength*Math.sin(millisAngle));
        canvas.drawLine(left1, middle, stopX, stopY, paint);

    }



    /**
     * Orientation 1 draws the icon bitmap centred horizontally, with its vertical centre 16dp
     * above the icon bottom. Orientation 2 draws a shadow, decoding it on first use and caching it
     * in d.shadowBitmap. Any other value draws nothing.
     */
    public void drawBadge(ScreenConfig c ,IconDrawables d ,Canvas canvas, int left, int top, int orientation) {
        switch (orientation) {
            case 1:
            {
                Bitmap b = d.getIconBitmap();
                int x = (c.iconWidth - b.getWidth()) / 2;
                int y = c.iconHeight - c.dpToPx(16) - b.getHeight() / 2;
                canvas.drawBitmap(b, left + x, top + y, null);
                break;
            }
            case 2:
            {
                if (d.shadowBitmap == null) {
                    d.shadowBitmap = d.bitmapHelper.frameIconCopy(BitmapUtils.decodeResource(d.appContext,
                            R.drawable.icon_shadow));
                }
                canvas.drawBitmap(d.shadowBitmap, left, top, null);
                break;
            }
            default:
                break;
        }
    }


    public void drawContent(ScreenConfig c ,IconDrawables d ,Canvas canvas, int left, int top,
                            Paint paint, int index) {
        // ShortcutItem draws its whole bitmap, while other items draw the srcRect crop.
        if (this instanceof ShortcutItem) {
            drawIconLayers(c ,d , canvas, left, top, paint, index, true);
        } else {
            drawIconLayers(c ,d , canvas, left, top, paint, index, false);
        }
    }

    public void drawBitmapLayer(ScreenConfig c ,IconDrawables d ,Canvas canvas, int left, int top, Paint paint, int alpha,
                                               Bitmap iconBitmap) {
        // Draws only a non-null bitmap, at left/top with the given paint.
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, left, top, paint);
        }
    }

    /**
     * A null paint becomes the static sDefaultPaint, which all instances share. A missing or
     * recycled icon returns before the clock, badge or pulse layers are drawn.
     */
    public void drawIconLayers(ScreenConfig c ,IconDrawables d ,Canvas canvas, int left, int top, Paint paint,
                               int index, boolean isOnlyApp) {
        if (paint == null) {
            paint = sDefaultPaint;
        }
        paint.setAntiAlias(true);
        // The draw filter stays on the canvas for later draws by other items as well.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (iconBitmap == null || iconBitmap.isRecycled()) {
            return;
        }
        if (isOnlyApp) {
            canvas.drawBitmap(iconBitmap, left - c.hSpacing - sOffsetX, top - c.vSpacing, paint);
        } else {
            if (srcRect == null) {
                return;
            }
            if (dstRect == null) {
                // dstRect is copied again from srcRect every frame because offset changes it in
                // place; reusing the old value would add up the shifts.
                dstRect = new Rect(srcRect);
            } else {
                dstRect.set(srcRect);
            }

            dstRect.offset(left - c.hSpacing - sOffsetX, top - c.vSpacing);
            canvas.drawBitmap(iconBitmap, srcRect, dstRect, paint);
        }
        if (DefaultAppResolver.isClock(getPackageName2(), getClassName2())) {
            // Clock hands take the same alpha as the icon paint.
            int paintAlpha = paint != null ? paint.getAlpha() : 255;
            drawClockHands(c, canvas, left, top, paintAlpha);
        }
        if (this.badgeBitmap != null) {
            // Aligns the badge's right edge with the icon's right edge plus rightPad, raised by
            // topPad.
            int badgeLeft = c.getIconWidth() + left - this.badgeBitmap.getWidth() + c.rightPad;
            int badgeTop = top - c.topPad;
            canvas.drawBitmap(this.badgeBitmap, badgeLeft, badgeTop, paint);
        }
        if (pulseAnimator != null) {
            long ms = SystemClock.uptimeMillis();
            // The overlay is drawn only on frames where advance returns true. Its scale shrinks
            // from 1 toward 0 as progress grows, and this writes the scale field that
            // drawAnimatedIcon also reads.
            if (pulseAnimator.advance(ms) && !hidden && !disabled) {
                scale = 1.0f - pulseAnimator.progress;
                int newLeft = left - pulseIcon.layout.hSpacing;
                int newTop = top - pulseIcon.layout.vSpacing;
                if (this instanceof ShortcutItem) {
                    // Shortcut icons are drawn shifted by spacing and sOffsetX, so the overlay is
                    // moved the same way.
                    newLeft -= pulseIcon.layout.hSpacing + sOffsetX;
                    newTop -= pulseIcon.layout.vSpacing;
                }
                Bitmap bitmap = pulseIcon.source.getBadgeBitmap();
                int width = (int) (scale * bitmap.getWidth());
                int height = (int) (scale * bitmap.getHeight());
                // Keeps the shrunken bitmap centred. Example: 100px wide at progress 0.25 gives
                // width 75 and shifts left by 50-37 = 13.
                newLeft += bitmap.getWidth() / 2 - width / 2;
                newTop += bitmap.getHeight() / 2 - height / 2;
                canvas.drawBitmap(bitmap,
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(newLeft, newTop, newLeft + width, newTop + height), paint);
            }
        }
    }





    /**
     * Ellipsizes the title if needed, stretches the delete bitmap under the label as a backing,
     * then draws the title. Alpha comes from labelPaint, or 255 when it is null.
     */
    public void drawLabelWithPaint(ScreenConfig c ,IconDrawables d, Paint paint, Canvas canvas, int left, int top,
                                   Paint labelPaint) {
        // (iconWidth+1)/2 rounds half the width up. drawLabel rounds it down.
        float labelCenterX = left + (c.getIconWidth() + 1) / 2;
        float iconY = top + c.firstRowTop;
        if (labelMeasured == false) {
            ellipsizeLabel(paint, c);
        }
        int alpha = labelPaint == null ? 255 : labelPaint.getAlpha();
        paint.setAlpha(alpha);

        // Titles of 10 or more chars are re-measured on every draw; ellipsizeLabel returns right
        // away when one fits.
        if (title.length() >= 10) { //少于10个字不缩减
            ellipsizeLabel(paint, c);
        }

        // Zero means not yet measured. Once set, the width is kept.
        if (this.labelWidth == 0)
            labelWidth = FontHelper.measureText(paint, title.toString());

        Rect frame = new Rect();
        Bitmap b = d.getDeleteBitmap();
        frame.left = 0;
        frame.top = 0;
        frame.right = labelWidth;
        frame.bottom = b.getHeight();

        Rect dst = new Rect();
        // Centres a labelWidth-wide backing under the icon. Example: iconHeight 60 and labelHeight
        // 84 place it from top+63 to top+87.
        dst.left = left + (c.iconWidth - labelWidth) / 2;
        dst.top = top + c.iconHeight + (c.labelHeight - c.iconHeight) / 8;
        dst.right = left + (c.iconWidth + labelWidth) / 2;
        dst.bottom = top + c.labelHeight + (c.labelHeight - c.iconHeight) / 8;

        canvas.drawBitmap(b, null, dst, paint);

        canvas.drawText(title.toString(), labelCenterX, iconY, paint);
    }


    /**
     * With animState 1 and both animators set, draws the sprite bitmap scaled from scale to 1
     * while moving from its travel offset to the drop point. A frame with progress exactly 0 draws
     * nothing. Otherwise ItemGroup draws the cropped icon and label, ShortcutItem the full icon
     * and label, and any other item the full icon only.
     */
    public void drawAnimatedIcon(ScreenConfig c ,IconDrawables d, Paint paint, Canvas canvas, int dropLeft, int dropTop,
                                 Paint iconPaint, int firstRender) {

        long ms;
        if (animState == 1) {
            if (scaleAnimator != null && flipAnimation != null) {
                ms = SystemClock.uptimeMillis();
                scaleAnimator.advance(ms);
                if (!(scaleAnimator.progress == 0.0F)) {
                    float scaleFactor;
                    int left = 0;
                    int top = 0;

                    // Linear interpolation. Example: scale 1.2 at progress 0.5 gives 1.1.
                    scaleFactor = scale - (scale - 1.0F) * scaleAnimator.progress;
                    if (this.cachedWidth == 0 && iconBitmap != null) {
                        this.cachedWidth = iconBitmap.getWidth();
                        this.cachedHeight = c.iconHeight;
                    }

                    // Centres the scaled width on a point whose remaining travelX offset shrinks
                    // to 0 as progress reaches 1.
                    left = (int) (dropLeft + cachedWidth / 2 + travelX * (1.0f - scaleAnimator.progress)
                            - cachedWidth * scaleFactor / 2);
                    if (travelY == 0) {
                        // With no vertical travel, the bottom edge stays at dropTop+iconWidth.
                        // Example: iconWidth 60 and factor 1.1 give top = dropTop-6.
                        top = (int) (dropTop + c.getIconWidth() - c.getIconWidth() * scaleFactor);
                    } else {
                        top = (int) (dropTop + cachedHeight / 2 + travelY * (1.0f - scaleAnimator.progress)
                                - cachedHeight * scaleFactor / 2);
                    }

                    left -= c.contentLeftGap;
                    top -= c.getVSpacing();
                    if (flipAnimation == null) {
                        flipAnimation = new FrameSprite(c ,this);
                        ((FrameSprite) (flipAnimation)).prerender(pulseIcon);
                    }

                    // flipAnimation must be a FrameSprite, or this cast throws ClassCastException.
                    Bitmap scaleBitmap = ((FrameSprite) (flipAnimation)).bitmap;
                    if (scaleBitmap != null) {
                        int width = (int) (scaleBitmap.getWidth() * scaleFactor);
                        int height = (int) (scaleBitmap.getHeight() * scaleFactor);
                        canvas.drawBitmap(scaleBitmap,
                                new Rect(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight()),
                                new Rect(left, top, left + width, top + height), iconPaint);
                    }
                    // The drop finishes only when progress equals exactly 1.0f.
                    if (scaleAnimator.progress == 1.0f) {
                        ((FrameSprite) (flipAnimation)).handleDrop(pulseIcon);
                        flipAnimation = null;
                        animState = 0;
                    }
                }
            } else {
                animState = 0;
            }
        } else {
            if (this instanceof ItemGroup) {

                drawIconLayers(c ,d , canvas, dropLeft, dropTop, iconPaint, firstRender, false);
                drawLabelWithPaint(c ,d , paint, canvas, dropLeft, dropTop, iconPaint);

            } else if (this instanceof ShortcutItem) {

                drawIconLayers(c ,d , canvas, dropLeft, dropTop, iconPaint, firstRender, true);
                drawLabelWithPaint(c ,d , paint, canvas, dropLeft, dropTop, iconPaint);

            } else {

                drawIconLayers(c ,d , canvas, dropLeft, dropTop, iconPaint, firstRender, true);
            }
        }
    }



    /**
     * The first call, with srcRect null, sets the shared sOffsetX to centre the icon on the canvas
     * width. Example: canvas 200 and icon 80 give 60. The label is then laid out like
     * drawLabelWithPaint, shifted by that offset.
     */
    public void drawIconAndLabel(ScreenConfig c ,IconDrawables d, Paint paint, Canvas canvas, int left, int top,
                                  Paint labelPaint, int alpha, Bitmap icon) {
        if (srcRect == null) {
            sOffsetX = (canvas.getWidth() - icon.getWidth()) / 2;
            srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            srcRect.offset(sOffsetX + left, top);
        }
        // The icon is drawn with labelPaint, so a null labelPaint draws it with the bitmap's
        // default paint.
        drawBitmapLayer(c ,d ,canvas, left + sOffsetX, top, labelPaint, alpha, icon);

        //画标签
        float labelCenterX = left + sOffsetX + (c.getIconWidth() + 1) / 2;
        float iconY = top + c.firstRowTop;

        if (labelMeasured == false) {
            ellipsizeLabel(paint, c);
        }

        int pa = labelPaint == null ? 255 : labelPaint.getAlpha();
        paint.setAlpha(pa);

        if(title.length() >= 10){ //少于10个字不缩减
            ellipsizeLabel(paint ,c);
        }
        if (labelWidth == 0)
            labelWidth = FontHelper.measureText(paint, title.toString());

        Rect frame = new Rect();
        Bitmap b = d.getDeleteBitmap();
        frame.left = 0;
        frame.top = 0;
        frame.right = labelWidth;
        frame.bottom = b.getHeight();

        Rect dst = new Rect();
        dst.left = left + sOffsetX + (c.iconWidth - labelWidth) / 2;
        dst.top = top + c.iconHeight + (c.labelHeight - c.iconHeight) / 8;
        dst.right = left + sOffsetX + (c.iconWidth + labelWidth) / 2;
        dst.bottom = top + c.labelHeight + (c.labelHeight - c.iconHeight) / 8;
        canvas.drawBitmap(b, null, dst, paint);

        canvas.drawText(title.toString(), labelCenterX, iconY, paint);
    }

    /**
     * The index argument is used as the paint alpha for both the backing and the text.
     */
    public void drawLabel(ScreenConfig c ,IconDrawables d, Paint paint, Canvas canvas, int left, int top, int index) {
        paint.setAlpha(index);
        float labelCenterX = left + c.getIconWidth() / 2;
        float iconY = top + c.firstRowTop;

        if (labelMeasured == false) {
            ellipsizeLabel(paint, c);
        }

        if(title.length() >= 10){ //少于10个字不缩减
        ellipsizeLabel(paint ,c);
        }
        if (labelWidth == 0)
            labelWidth = FontHelper.measureText(paint, title.toString());

        Rect frame = new Rect();
        Bitmap b = d.getDeleteBitmap();
        frame.left = 0;
        frame.top = 0;
        frame.right = labelWidth;
        frame.bottom = b.getHeight();

        Rect dst = new Rect();
        dst.left = left + (c.iconWidth - labelWidth) / 2;
        dst.top = top + c.iconHeight + (c.labelHeight - c.iconHeight) / 8;
        dst.right = left + (c.iconWidth + labelWidth) / 2;
        dst.bottom = top + c.labelHeight + (c.labelHeight - c.iconHeight) / 8;
        canvas.drawBitmap(b, null, dst, paint);

        canvas.drawText(title.toString(), labelCenterX, iconY, paint);
    }

    public void drawIconWithLabel(ScreenConfig c ,IconDrawables d, Paint paint, Canvas canvas, int left, int top, int orientation,
                                  int index) {
        // The icon always uses sDefaultPaint, because null is passed.
        drawIconLayers(c ,d , canvas, left, top, null, index, true);

        if (this instanceof ShortcutItem) {
            drawLabelWithPaint(c ,d , paint, canvas, left, top, null);
        }
    }

    /**
     * The previous badge is recycled before it is replaced, so nothing else may still draw it.
     * Orientation 0 or less clears the badge.
     */
    public void setBadge(IconDrawables d, int orientation) {
        if (badgeBitmap != null) {
            badgeBitmap.recycle();
        }
        if (orientation > 0) {
            badgeBitmap = d.createBadgeBitmap(orientation);
        } else {
            badgeBitmap = null;
        }
    }

    public void setLabel(String paramString) {
        // A null label reloads it from the database or package manager. If that returns null, the
        // current title, or else the class name, is kept.
        String label = paramString == null ? loadLabel2() : paramString;
        if (label == null) {
            label = title != null ? title.toString() : getClassName2();
        }
        this.title = label;
        // Resetting these flags makes the next draw ellipsize the new title.
        this.labelMeasured = false;
        this.labelTruncated = false;
    }

    /**
     * Locks on this instance and changes only the selected flag.
     */
    public synchronized void setHighlighted(boolean paramBoolean) {
        this.selected = paramBoolean;
    }

    public String getClassName2() {
        // Throws NullPointerException if setActivity has not given the intent a component.
        return this.intent.getComponent().getClassName();
    }

    public void setHandColor(int i) {
        hourHandColor = i;
    }

    /** Dock drawing: the icon with iconPaint (the given paint when null), then the label. */
    public void draw(ScreenConfig c, IconDrawables d, Paint paint, Canvas canvas, int left, int top, Paint iconPaint,
                     int orientation) {
        drawContent(c, d, canvas, left, top, iconPaint != null ? iconPaint : paint, orientation);
        // The label uses the paint's alpha, whichever paint drew the icon.
        drawLabel(c, d, paint, canvas, left, top, paint.getAlpha());
    }

    public void drawEntry(ScreenConfig c ,IconDrawables d ,Paint paint, Canvas canvas, int left, int top, int alpha,
                          int orientation) {
        // One alpha applies to both icon and label, because they share this paint.
        paint.setAlpha(alpha);
        drawContent(c ,d , canvas, left, top, paint, orientation);
        drawLabel(c ,d , paint, canvas, left, top, alpha);
    }

    public String getPackageName2() {
        return this.intent.getComponent().getPackageName();
    }

    @Override
    public String getTitle() {
        return getLabel();
    }

    /**
     * A truncated title returns the full label from the soft cache, reloading it when cleared.
     * This can return null when loadLabel2 finds nothing.
     */
    public String getLabel() {
        if (labelTruncated) {
            String label = null;
            if (cachedLabel == null) {
                label = null;
            } else {
                label = (String) cachedLabel.get();
            }
            if (label == null) {
                label = loadLabel2();
                cachedLabel = new SoftReference(label);
            }
            return label;
        }
        return title.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof AppItem) {
            AppItem info = (AppItem) obj;
            String s = getPackageName2();
            String s2 = info.getPackageName2();
            if (s.equals(s2)) {
                String s1 = getClassName2();
                String s3 = info.getClassName2();
                if (s1.equals(s3)) {
                    return true;
                }
            }
            result = false;
        } else if (obj instanceof ResolveInfo) {
            ResolveInfo resolveInfo = (ResolveInfo) obj;
            String s = getPackageName2();
            if (s.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                String s1 = getClassName2();
                if (s1.equals(resolveInfo.activityInfo.name)) {
                    return true;
                }
            }
            result = false;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Looks up the saved title in the Home screen's shortcut database first, then the activity
     * label from PackageManager. It returns null when there is no Home or when any Throwable is
     * thrown.
     */
    protected String loadLabel2() {

        try {
            Application app = (Application) Application.instance;
            Home launcher = app.getHome();
            if (launcher != null) {
                String label = launcher.shortcutDb.getAppTitle(getPackageName2() ,getClassName2());
                if (label != null) return label;

                PackageManager pm = Application.instance.getPackageManager();
                ActivityInfo act = pm.getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
                return (String) act.loadLabel(pm).toString();
            }
        } catch (Throwable t) {
        }
        return null;
    }


    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so AppItems that are equal hash alike.
        return getPackageName2().hashCode() ^ getClassName2().hashCode();
    }
}
