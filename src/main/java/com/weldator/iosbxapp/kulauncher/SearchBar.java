/*
 * A search bar made of an icon, a single-line EditText and a cancel label, inflated from
 * search_bar. It can be drawn with a whole-view alpha from 0 to 255: below 255, the children are
 * drawn into a cached offscreen bitmap that is then blended onto the canvas. activate and
 * deactivate switch the text field's focusability together with the soft keyboard.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public class SearchBar extends RelativeLayout {
	/**
	 * 255 means fully opaque and takes the direct drawing path with no offscreen buffer.
	 */
	private int alpha = 255;
	EditText editText;
	ImageView iconView;
	private TextView cancelView;
	private SoftReference bufferRef;

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchBar(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.search_bar, this, true);
		iconView = (ImageView) findViewById(R.id.icon);
		editText = (EditText) findViewById(R.id.keyword);
		cancelView = (TextView) findViewById(R.id.search_cancel);
		editText.setSingleLine();
		editText.addTextChangedListener(textWatcher);
		setFocusable(false);
		iconView.setOnClickListener(iconClickListener);

	}

	/**
	 * Reuses the cached bitmap only when it still exists and matches the current size. A stale one
	 * is recycled before a new one is made. The SoftReference lets the collector drop the buffer
	 * under memory pressure.
	 */
	private Bitmap getBuffer() {
		Bitmap buffer = null;
		if (bufferRef != null) {
			buffer = (Bitmap) bufferRef.get();
			if (buffer != null) {
				if (buffer.getWidth() == getWidth()
						&& buffer.getHeight() == getHeight()) {
					return buffer;
				}
				buffer.recycle();
			}
		}
		buffer = BitmapUtils
				.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		bufferRef = new SoftReference(buffer);
		return buffer;
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * These field initializers run before the constructor body calls initViews, so both listeners
	 * are non-null when they are attached there.
	 */
	private View.OnClickListener iconClickListener = new SearchIconClickListener(
			this);
	private TextWatcher textWatcher = new SearchTextWatcher2(this);

	public final void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public final void activate() {
		// Focusability is turned on before requesting focus, because a non-focusable view cannot
		// take focus.
		setFocusable(true);
		editText.requestFocus();
		showKeyboard();
	}

	public final void deactivate() {
		setFocusable(false);
		hideKeyboard();
	}

	public final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
		// deactivate.
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	protected void dispatchDraw(Canvas canvas) {
		if (alpha == 255) {
			super.dispatchDraw(canvas);
		} else {
			Bitmap buffer = getBuffer();
			Canvas c = new Canvas(buffer);
			// Clears the reused buffer to fully transparent, since SRC replaces pixels rather than
			// blending over the previous frame.
			c.drawColor(0, PorterDuff.Mode.SRC);
			super.dispatchDraw(c);
			Paint paint = new Paint();

			paint.setAlpha(alpha);
			// The children are blended as one layer, so overlapping parts fade evenly rather than
			// each child separately.
			canvas.drawBitmap(buffer, 0.0F, 0.0F, paint);
		}
	}

	public String getText() {
		return editText.getText().toString();
	}

	public int getTextLength() {
		return editText.getText().length();
	}

	public int getTextTrimLength() {
		return getText().trim().length();
	}

	/**
	 * An int overload from 0 to 255, separate from View.setAlpha(float); it affects only the
	 * buffered drawing in dispatchDraw.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}

	// 设置搜索栏是否可编辑和获得焦点
	public void setFocusable(boolean value) {
		// Changes only the text field's focusability, not this layout's.
		editText.setFocusable(value);
		editText.setFocusableInTouchMode(value);
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
