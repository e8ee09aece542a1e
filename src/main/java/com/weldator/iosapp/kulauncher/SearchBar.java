/*
 * Search bar built from an inflated layout with a search icon, a single-line edit box and a cancel
 * button. activate and deactivate toggle whether the edit box can take focus, and show or hide the
 * soft keyboard. setAlpha stores an overlay alpha. dispatchDraw applies it by drawing the children
 * into an offscreen bitmap cached through getBuffer, then blending that bitmap onto the canvas.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.lang.ref.SoftReference;

public class SearchBar extends RelativeLayout {
	private SoftReference bufferRef;
	/**
	 * Overlay alpha from 0 to 255. At 255 the children are drawn directly, with no offscreen
	 * buffer.
	 */
	private int overlayAlpha = 255;
	EditText searchEdit;
	private TextView cancelButton;
	
	ImageView searchIcon;

	private android.view.View.OnClickListener iconClickListener;

	private TextWatcher textWatcher;
	
	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listeners are created before initViews because initViews attaches them to the icon
		// and edit box.
		iconClickListener = new SearchClearListener(this);
		textWatcher = new SearchTextWatcher2(this);
		initViews();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconClickListener = new SearchClearListener(this);
		textWatcher = new SearchTextWatcher2(this);
		initViews();
	}

	public SearchBar(Context context) {
		super(context);
		iconClickListener = new SearchClearListener(this);
		textWatcher = new SearchTextWatcher2(this);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.searchbar, this,true);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchEdit = (EditText) findViewById(R.id.search);
		cancelButton = (TextView) findViewById(R.id.search_cancel_button);
		
		searchEdit.setSingleLine();
		searchEdit.addTextChangedListener(textWatcher);
		
		// Starts non-focusable, so the edit box cannot take focus until activate is called.
		setFocusable(false);
		
		searchIcon.setOnClickListener(iconClickListener);
	}

	/**
	 * Reuses the soft-referenced bitmap when it still matches the view's current size. A bitmap of
	 * the wrong size is recycled first. A new ARGB_8888 bitmap of the current size is created
	 * whenever none is reusable, including when the soft reference has been cleared.
	 */
	private Bitmap getBuffer() {
		Bitmap b = null;
		
		if (bufferRef != null) {
			b = (Bitmap) bufferRef.get();
			
			if (b != null) {
				if (b.getWidth() == this.getWidth() && b.getHeight()==getHeight()) {
					return b;
				}else {
					b.recycle();
				}
			}
		}
		
		b = BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		bufferRef = new SoftReference(b);
		
		return b;
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	public final void addTextWatcher(TextWatcher watcher) {
		this.searchEdit.addTextChangedListener(watcher);
	}

	public final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden, as deactivate does.
		imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	}
	
	public final void activate() {
		setFocusable(true);
		this.searchEdit.requestFocus();
		showKeyboard();
	}

	public final void deactivate() {
		setFocusable(false);
        hideKeyboard();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (overlayAlpha == 255) {
		  super.dispatchDraw(canvas);
		} else {
			Bitmap b = getBuffer();
			Canvas buffer = new Canvas(b);

			// Clearing with SRC mode replaces every pixel with transparent, so nothing from the
			// previous frame shows through.
			buffer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
			super.dispatchDraw(buffer);

			Paint paint = new Paint();
			paint.setAlpha(overlayAlpha);
			// Blending the finished bitmap once fades the bar as a whole; e.g. alpha 128 draws it
			// at about half opacity.
			canvas.drawBitmap(b, 0, 0, paint);
		}
	}

	public String getText() {
		return searchEdit.getText().toString();
	}
	
	public int getTextLength(){
		return searchEdit.getText().length();
	}
	
	public int getTextTrimLength() {
		return getText().trim().length();
	}

	/**
	 * This int overload takes 0 to 255 and changes only the overlay used by dispatchDraw, not the
	 * view's own alpha property.
	 */
	public void setAlpha(int alpha) {
	    overlayAlpha = alpha;
	    invalidate();
	}

	public void setCancelListener(OnClickListener l) {
		cancelButton.setOnClickListener(l);
	}
	
    @Override
    public void setFocusable(boolean isFocus) {
    	searchEdit.setFocusable(isFocus);
    	searchEdit.setFocusableInTouchMode(isFocus);
    }

    public void setText(String text) {
    	searchEdit.setText(text);    	
    }

}
