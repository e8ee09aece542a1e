/*
 * Draws its text with a bright band sliding across a translucent white base, in place of normal
 * TextView rendering. initPaint builds a paint whose shader is a mirrored linear gradient sized
 * from the text width. Each onDraw shifts that gradient by a step derived from the text width and,
 * while scrolling, messages an AnimationHandler built on this view. setStart switches the shader
 * and this loop on or off; setTextID swaps the text and rebuilds the paint.
 */
package com.weldator.iosbxapp.lockscreen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaskedTextView extends TextView {
    private Context context;

    private Paint paint;
    private LinearGradient gradient;

    private float offset = 0.0F;
    private static float gradientRatio = 0.5f;
    private boolean scrolling = false;
    private String text = "";
    private static float scrollStep = 0.012f;

    private int alpha = 255;
    private int textResId;
    /**
     * Static, so the last instance built from XML sets the size that every later initPaint uses.
     */
    static float defaultTextSize = 20.0F;
    private Handler handler = new AnimationHandler(this);

    public MaskedTextView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        text = getText().toString();
        defaultTextSize = getTextSize();
        initPaint();
    }

    private void initPaint() {
        // textResId is zero during construction, so text comes from XML until setTextID supplies
        // an id.
        if (textResId != 0) {
            text = context.getResources().getString(textResId);
        }
        paint = new Paint();
        paint.setColor(0x88ffffff);
        paint.setAntiAlias(true);
        paint.setTextSize(defaultTextSize);
        // Gradient spans 1.3 times the text width, e.g. 200 px of text gives 260 px, opaque
        // between 45% and 55%, and MIRROR tiling repeats it reflected.
        float gradientLength = paint.measureText(text) + 0.3f * paint.measureText(text);
        int[] colors = { 0x88ffffff, 0xffffffff, 0xffffffff, 0x88ffffff };
        float[] pos = { 0.35f, 0.45f, 0.55f, 0.65f };
        gradient = new LinearGradient(0, 0, gradientLength, 0, colors, pos, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textLength = paint.measureText(text);
        // With 0.5 / 0.012 ≈ 41.7, 200 px of text moves the band about 4.8 px per frame.
        float stepValue = textLength / (gradientRatio / scrollStep);
        float textOffsetX = (getWidth() - textLength) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Baseline of vertically centred text: height 100, text height 30, bottom 7 gives 100 - 35
        // - 7 = 58.
        float textOffsetY = getHeight() - (getHeight() - textHeight) / 2 - fm.bottom;
        offset += stepValue;
        Matrix gradientMatrix = new Matrix();
        gradientMatrix.setTranslate(offset, 0);
        if (paint.getShader() != null)
            paint.getShader().setLocalMatrix(gradientMatrix);
        paint.setAlpha(alpha);
        canvas.drawText(text, textOffsetX, textOffsetY, paint);
        // invoke to animate
        if (scrolling) {
            // Each frame requests the next only while scrolling, so the loop stops after
            // setStart(false).
            handler.sendEmptyMessage(0);
        }
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        postInvalidate();
    }

    public void setStart(boolean start) {
        this.scrolling = start;
        offset = 0.0f;
        if (this.scrolling) {
            paint.setShader(gradient);
        } else {
            paint.setShader(null);
        }
        postInvalidate();
    }

    public void setTextID(int id) {
        textResId = id;
        offset = 0.0f;
        initPaint();
        postInvalidate();
    }

}
