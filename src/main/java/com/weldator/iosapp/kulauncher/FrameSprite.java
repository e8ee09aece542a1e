/*
 * Animates one app icon by painting it once into a pooled bitmap and redrawing that bitmap on each
 * frame with the effect TransitionEffects reports. The effects are a 2-degree wobble about a
 * random pivot, a slight scale pulse, or alpha changes. A six-step frame counter drives all three
 * effects through getAnimState, which maps the frame to a pose and reverses the swing for mirrored
 * sprites. advanceFrame moves the counter forward as uptime passes. Timing, offsets and mirroring
 * are chosen randomly per instance, so sprites created together do not move in step. The bitmap is
 * filled lazily on the first draw and leaves the sprite through handleDrop, which returns it to
 * the pool, or through refresh, which hands it to a caller's list.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class FrameSprite extends DragItemAnimation {

    public int phase;
    public boolean mirrored;

    public Bitmap bitmap;
    public int frame;
    // 上次帧变化的时间
    public long lastFrameTime;

    /**
     * Milliseconds a tingle frame lasts before advanceFrame steps on, set to 35 to 40 in the
     * constructor.
     */
    public int size;
    /**
     * Added to the rotation pivot in draw_Tingle, chosen within the icon width; offsetY does the
     * same within the icon height.
     */
    public int offsetX;

    public int offsetY;

    /**
     * Small vertical jitter added in some poses; its range is set in the constructor.
     */
    private int baseY;

    private static Paint defaultPaint = new Paint(); 

    /**
     * Twice size; the fade and scale effects use it as their frame length, so they step at half
     * the tingle rate.
     */
    public int doubleSize;

    public int quadSize;

    /**
     * Static and shared by every sprite: drawFaded sets its alpha on each use, so that value lasts
     * only until the next faded draw.
     */
    private static Paint fadePaint = new Paint();

    /**
     * Construct new frame sprite.
     */
    public FrameSprite(ScreenConfig layout, AppItem item) {
        // defaultPaint is static, so this sets the flag on the single paint that every sprite
        // shares.
        defaultPaint.setAntiAlias(true);
        this.item = item;
        this.phase = (int) (Math.random() * 4);
        // (int)(random * 6) is 0 to 5, so size is 35 to 40 and doubleSize is 70 to 80.
        this.size = (int) (Math.random() * 6) + 35;
        this.doubleSize = this.size << 1;
        this.quadSize = this.size << 2;
        this.frame = 0;
        this.lastFrameTime = 0;
        this.offsetX = (int) (Math.random() * layout.getIconWidth());
        this.offsetY = (int) (Math.random() * layout.getIconHeight());
        if (Math.random() < 0.5) {
            this.mirrored = true;
        }
        // With dpToPx(1) = 2 and dpToPx(2) = 4 this is (int)(0 to 3.99) - 2, giving -2 to 1.
        this.baseY = (int) (Math.random() * layout.dpToPx(2)) - layout.dpToPx(1);
    }

    /**
     * Frames 0 and 3 give the resting poses 2 and 3. Frames 1 and 2 give 1 and 0 when mirrored, or
     * 4 and 5 otherwise, and frames 4 and 5 give the opposite pair. The draw code tilts one way
     * for poses 0 and 1 and the other way for 4 and 5, so mirroring reverses the swing. Any frame
     * outside 1 to 5 falls to pose 2.
     */
    private int getAnimState() {
    	int animState = 1;
        if (this.frame == 1) {
            animState = this.mirrored ? 1 : 4;
        } else if (this.frame == 2) {
        	animState =  this.mirrored ? 0 : 5;
        } else if (this.frame == 3) {
        	animState =  3;
        } else if (this.frame == 4) {
        	animState =  this.mirrored ? 5 : 0;
        } else if (this.frame == 5) {
        	animState =  this.mirrored ? 4 : 1;
        } else {
        	animState =  2;
        }
        return animState;
    }
    
    /**
     * Moves the icon down one pixel during frames 2 to 4, the middle of the six-step cycle, which
     * gives a slight bob.
     */
    private int offsetByFrame(int top) {
        return frame >= 2 && frame <= 4 ? top + 1 : top;
    }

    @Override
    public final void handleDrop(RenderState state) {

        // After the bitmap goes back to the pool the field is null, so the next draw obtains and
        // repaints a fresh bitmap.
        if (this.bitmap != null) {
            // Return bitmap.
            state.pool.release(this.bitmap);
            this.bitmap = null;
        }
    }

    /**
     * Draws the item.
     */
    @Override
    public final synchronized void draw(RenderState state, Canvas canvas, int left, int top) {

        // Only the three named effects draw anything; any other value draws nothing on this call
        // and leaves the frame where it is.
        String str = TransitionEffects.getEditStatusEffect();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if(str.equals(TransitionEffects.effectTingle)) {
            draw_Tingle(state, canvas, left, top, null);
        } else if (str.equals(TransitionEffects.effectBreathe)) {
            draw_Scaled(state, canvas, left, top, null);
        } else if (str.equals(TransitionEffects.effectTwinkle)) {
            draw_Fade(state, canvas, left, top);
        }
    }

    /**
     * Draws the item with given alpha level.
     */
    public final synchronized void drawFaded(RenderState state, Canvas canvas, int left, int top, Paint alpha, float levelAlpha) {

        String str = TransitionEffects.getEditStatusEffect();
        Paint paint = alpha;
        // A level within 0.001 of 1 keeps the caller's paint. Otherwise the shared fadePaint gets
        // alpha level * 255, so 0.5 becomes 127.
        if (Math.abs(levelAlpha - 1.0f) > 0.001f) {
            paint = fadePaint;
            paint.setAlpha((int) (levelAlpha * 255));
        }
        
        if(str.equals(TransitionEffects.effectTingle)) {
            draw_Tingle(state, canvas, left, top, paint);
        } else if(str.equals(TransitionEffects.effectBreathe)) {
            draw_Scaled(state, canvas, left, top, paint);
        } else if(str.equals(TransitionEffects.effectTwinkle)) {
            // The twinkle path takes no paint, so levelAlpha has no effect here.
            draw_Fade(state, canvas, left, top);
        }
        
    }

    /**
     * Draws item with a tingle animation.
     */
    private synchronized void draw_Tingle(RenderState state, Canvas canvas, int left, int top, Paint paint) {

        int shiftedTop = this.offsetByFrame(top);
        // The cached bitmap holds the icon at this top offset and at originX (see loadBitmap), so
        // drawing at left - originX and shiftedTop - shift places the icon at left, shiftedTop.
        int shift = Math.max(state.layout.vSpacing, state.layout.topPad);
        int working = this.getAnimState();
        // The sprite rotates only in the swinging poses and only while the state is visible;
        // resting poses and an invisible state draw the bitmap flat.
        boolean flag = working != 2 && working != 3 && state.visible;

        if (!flag) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            if (this.bitmap == null) {
                this.loadBitmap(state);
            }

            // Pose 2 sits exactly in place, while the other flat draws add the per-sprite baseY
            // jitter.
            if (working == 2) {
                canvas.drawBitmap(this.bitmap, left - state.originX, shiftedTop - shift, paint);
            } else {
                canvas.drawBitmap(this.bitmap, left - state.originX, shiftedTop - shift + this.baseY, paint);
            }
        } else {
            int snap = state.layout.getVSpacing();
            if (this.bitmap == null) {
                this.loadBitmap(state);
            }

            canvas.save();

            // The rotation pivot uses the unshifted top.
            if (working == 1 || working == 0) {
                // Android rotates positive angles clockwise, so poses 0 and 1 tilt 2 degrees
                // counter-clockwise and poses 4 and 5 tilt clockwise.
                canvas.rotate(-2, left + 2 + state.originX + this.offsetX, snap + top + 2 + this.offsetY);
            } else {
                canvas.rotate(2, left + 2 + state.originX + this.offsetX, snap + top + 2 + this.offsetY);
            }
            if (paint == null) {
                paint = defaultPaint;
            }
            // This also switches antialiasing on in a paint the caller passed in, and that paint
            // keeps the setting after the call.
            paint.setAntiAlias(true);
            Bitmap bitmap = this.bitmap;
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if(working == 1 || working == 4) {
                // The extra 2 pixels lift the swinging icon slightly; poses 1 and 4 leave out
                // baseY.
                canvas.drawBitmap(bitmap, left - state.originX, shiftedTop - (shift + 2), paint);
            } else {
                canvas.drawBitmap(bitmap, left - state.originX, shiftedTop - (shift + 2) + this.baseY, paint);
            }
            // Undoes the rotation so later drawing on the same canvas is not tilted.
            canvas.restore();
        }

        advanceFrame(this.size);
    }

    /**
     * With size 37 and lastFrameTime 1000, a call at 1030 changes nothing and a call at 1038 moves
     * to the next frame. Each call steps at most once, so a long pause does not skip frames, and
     * the frame wraps from 5 back to 0.
     */
    private void advanceFrame(int size) {
        long now = SystemClock.uptimeMillis();
        if (now - this.lastFrameTime > size) {
            this.lastFrameTime = now;
            this.frame = (this.frame + 1) % 6;
        }
    }

    /**
     * Draws item with a fade in and out animation.
     */
    private synchronized void draw_Fade(RenderState state, Canvas canvas, int left, int top) {

        top = this.offsetByFrame(top);
        int shift = Math.max(state.layout.vSpacing, state.layout.topPad);
        Bitmap bitmap;
        int alpha1 = 100;
        int work = this.getAnimState();
        boolean flag = work != 2 && work != 3 && state.visible;

        canvas.save();

        // Resting or invisible draws use alpha 180 of 255. The swing poses use 100 for poses 0 and
        // 1 and 200 for poses 4 and 5, which gives the twinkle.
        if (!flag) {
            alpha1 = 180;
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (this.bitmap == null) {
                this.loadBitmap(state);
            }
        } else {
            if (work == 1 || work == 0) {
                alpha1 = 100;
            } else {
                alpha1 = 200;
            }
            if (this.bitmap == null) {
                this.loadBitmap(state);
            }
        }
        
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        
        // A new paint is made for each draw, because this path has no caller paint.
        Paint alpha = new Paint(); 
        alpha.setAlpha(alpha1);
        bitmap = this.bitmap;
        canvas.drawBitmap(bitmap, left - state.originX, top - (shift + 2), alpha);
        canvas.restore();
        // Uses doubleSize, so each twinkle step lasts 70 to 80 ms.
        advanceFrame(this.doubleSize);
    }

    /**
     * Draws item with a scaled animation.
     */
    private synchronized void draw_Scaled(RenderState state, Canvas canvas, int left, int top, Paint paint) {

        top = this.offsetByFrame(top);
        int shift = Math.max(state.layout.vSpacing, state.layout.topPad);
        int work = this.getAnimState();
        // Holds a scale factor, not an opacity: 0.97 at rest or when invisible, 0.9 for poses 0
        // and 1, and full size for poses 4 and 5.
        float alpha = 1;

        canvas.save();

        if (work == 2 || work == 3 || !state.visible) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (this.bitmap == null) {
                this.loadBitmap(state);
            }
            alpha = 0.97f;
        } else {
            if (work == 1 || work == 0) {
                alpha = 0.9f;
            } else {
                alpha = 1.0f;
            }
            if (this.bitmap == null) {
                this.loadBitmap(state);
            }
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // work is reused here as the scaled width.
        work = (int) (alpha * this.bitmap.getWidth());
        int scaledHeight = (int) (alpha * this.bitmap.getHeight());

        // Centres the scaled image on the unscaled one: a 100-pixel-wide bitmap at 0.9 becomes 90
        // wide, and its left edge moves in by 50 - 45 = 5 pixels. The top is centred the same way.
        int drawLeft = (this.bitmap.getWidth()/2 + left - work/2 - state.originX);
        int drawTop = (top + this.bitmap.getHeight()/2 - scaledHeight/2 - shift);
        Rect rect1 = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        Rect rect2 = new Rect(drawLeft, drawTop, work + drawLeft, scaledHeight + drawTop);
        canvas.drawBitmap(this.bitmap, rect1, rect2, paint);
        
        canvas.restore();
        advanceFrame(this.doubleSize);
    }
    
    /**
     * If the first obtain returns null, clearActive is called and obtain is tried once more. The
     * bitmap is then repainted on every call: clearing with SRC mode makes every pixel
     * transparent, so nothing from a recycled bitmap remains.
     */
    private synchronized void loadBitmap(RenderState state) {

        if (this.bitmap == null) {
            this.bitmap = state.pool.obtain();

            if (this.bitmap == null) {
                state.pool.clearActive();
                this.bitmap = state.pool.obtain();
            }
        }

        Canvas canvas = new Canvas(this.bitmap);
        canvas.drawColor(Color.TRANSPARENT, Mode.SRC);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = defaultPaint;
        int top = Math.max(state.layout.vSpacing, state.layout.topPad);

        this.item.drawAnimatedIcon(state.layout, state.source, state.paint, canvas, state.originX,
                top, paint, state.scale);
        // The badge is drawn only for items that are neither hidden nor disabled, placed hSpacing
        // left of and vSpacing above the icon origin.
        if (!this.item.hidden && !this.item.disabled) {
            canvas.drawBitmap(state.source.getBadgeBitmap(), state.originX - state.layout.hSpacing, top
                    - state.layout.vSpacing, paint);
        }
    }

    /**
     * Refreshes sprite.
     */
    @Override
    public final void refresh(List bitmaps) {

        // Hands the bitmap to the caller's list instead of the pool and clears the field, so the
        // next draw loads a new bitmap.
        if (this.bitmap != null) {
            bitmaps.add(this.bitmap);
            this.bitmap = null;
        }
    }

    /**
     * Prerenders sprite.
     */
    public final synchronized void prerender(RenderState state) {

        // Uses the same pool fallback as loadBitmap, but draws the icon at top = vSpacing with no
        // paint and no badge. Its vertical offset therefore matches loadBitmap only when vSpacing
        // is at least topPad.
        if (this.bitmap == null) {

            this.bitmap = state.pool.obtain();

            if (this.bitmap == null) {
                state.pool.clearActive();
                this.bitmap = state.pool.obtain();
            }
        }

        // Draw the item
        Canvas canvas = new Canvas(this.bitmap);
        canvas.drawColor(Color.TRANSPARENT, Mode.SRC);
        int top = state.layout.vSpacing;

        this.item.drawAnimatedIcon(state.layout, state.source, state.paint, canvas, state.originX,
                top, null, state.scale);
    }
}
