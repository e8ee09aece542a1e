/*
 * Text view that draws one string with a shimmering highlight: a mirrored linear gradient on the
 * paint is shifted a little on every draw while scrolling is on. buildShader sizes the gradient
 * from the measured text, and onDraw centres the text and advances the shift. setStart switches
 * between the moving gradient and plain translucent paint.
 */
package com.weldator.iosapp.lockscreen.widget;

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

	private static float baseScale = 1.0f;
	private static float scrollRatio = 0.012f;

	private int textResId;

	private Paint paint;
	private LinearGradient gradient;

	private float offset = 0f;
	private boolean scrolling = false;
	private String text = "";
	private int alpha = 255;
	/**
	 * Static, so every instance shares it: the attribute constructor overwrites it with its own
	 * text size, and later buildShader calls use the last value set.
	 */
	static float defaultTextSize = 20.0f;

	public MaskedTextView(Context context) {
		super(context);
		this.context = context;
		buildShader();
	}

	public MaskedTextView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		text = getText().toString();
		defaultTextSize = getTextSize();
		buildShader();
	}
	private void buildShader() {
		if (textResId != 0) {
			text = context.getResources().getString(textResId);
		}

		paint = new Paint();
		paint.setColor(0x88FFFFFF);
		paint.setAntiAlias(true);
		paint.setTextSize(defaultTextSize);

		float textWidth = paint.measureText(text);

		int[] gradientColors = new int[] { 0x88FFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
				0x88FFFFFF };
		float[] gradientPositions = new float[] { 0.35f, 0.45f, 0.55f, 0.65f };
		// The gradient spans 1.3 times the text width and mirrors beyond that, so the bright band
		// between 0.45 and 0.55 keeps sweeping across as the offset grows.
		gradient = new LinearGradient(0, 0, textWidth + textWidth * 0.3f, 0,
				gradientColors, gradientPositions, Shader.TileMode.MIRROR);
		paint.setShader(gradient);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textWidth = paint.measureText(text);
		// The step per frame is textWidth × 0.012; a string 200 px wide moves the highlight 2.4 px
		// on each draw.
		float textOffset = (float) textWidth
				/ (float) (baseScale / scrollRatio);

		float x = (this.getWidth() - textWidth) / 2;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		// Baseline that centres the font's full top-to-bottom height vertically in the view.
		float y = this.getHeight() - (this.getHeight() - textHeight) / 2
				- fm.bottom;

		offset += textOffset;
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0f);
		if (paint.getShader() != null) {
			paint.getShader().setLocalMatrix(matrix);
		}
		paint.setAlpha(alpha);
		canvas.drawText(text, x, y, paint);

		// Each draw posts a message to redrawHandler, but only while scrolling is on.
		if (scrolling) {
			redrawHandler.sendEmptyMessage(0);
		}
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		postInvalidate();
	}

	public void setStart(boolean s) {
		scrolling = s;
		offset = 0f;
		if (scrolling) {
			paint.setShader(gradient);			
		} else {
			paint.setShader(null);
		}
		postInvalidate();
	}

	public void setTextID(int resId) {
		this.textResId = resId;
		offset = 0f;
		buildShader();
		postInvalidate();
	}

	private Handler redrawHandler = new RedrawHandler(this);
}
