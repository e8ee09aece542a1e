package com.syvozo.livewallpaper.solarwind;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog preference holding one integer, edited with a SeekBar. currentValue tracks the bar, and
 * savedValue is the snapshot restored on cancel. The dialog view is built in onCreateDialogView
 * and re-synced in onBindDialogView, and onDialogClosed either commits or reverts the value.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	private TextView valueView;
	private Context context;
	private TextView messageView;
	private String dialogMessage;
	private String unitSuffix;
	private int defaultValue;
	private int maxValue;
	private int currentValue = 1;
	private int savedValue = 1;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The attributes come from the android namespace. A dialogMessage resource id of 0 means
		// none was given, so the message is empty.
		int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
		if (id != 0)
			this.dialogMessage = context.getResources().getString(id);
		else
			this.dialogMessage = "";
		this.unitSuffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// If the attributes are absent, the default value is 50 and the max is 100.
		this.defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
		this.maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// The max is set before the progress because SeekBar clamps progress to its current max.
		// For example, with max 300 and value 250, setting progress first under the default max of
		// 100 would give 100.
		seekBar.setMax(this.maxValue);
		seekBar.setProgress(this.currentValue);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams lp;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(6, 6, 6, 6);

		messageView = new TextView(context);
		if (dialogMessage != null)
			messageView.setText(dialogMessage);
		root.addView(messageView);

		// valueView must exist before setProgress below, because that call can fire
		// onProgressChanged, which writes into it.
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root.addView(valueView, lp);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		root.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (shouldPersist())
			currentValue = getPersistedInt(defaultValue);
		// The snapshot taken here is what a cancelled dialog restores.
		savedValue = currentValue;

		seekBar.setMax(this.maxValue);
		seekBar.setProgress(this.currentValue);
		return root;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			savedValue = currentValue;
			SharedPreferences.Editor editor = getEditor();
			// The value is written under this preference's key and committed, and then registered
			// change listeners are notified.
			editor.putInt(this.getKey(), currentValue);
			editor.commit();
			callChangeListener(new Integer(currentValue));
		} else {
			currentValue = savedValue;
			currentValue = currentValue;
			if (seekBar != null)
				seekBar.setProgress(currentValue);
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		String t = String.valueOf(value);
		// Builds the label text. For example, a value of 40 with the suffix "%" shows "40%", and
		// with no suffix it shows "40".
		valueView.setText((unitSuffix == null) ? t : t.concat(unitSuffix));
		if (shouldPersist()) {
			// When persistence is on, every bar movement is stored at once, not only when the
			// dialog is confirmed.
			persistInt(value);
		}
		currentValue = value;
	}

	public void onStartTrackingTouch(SeekBar seek) {}

	public void onStopTrackingTouch(SeekBar seek) {}

	@Override 
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		if (restore) 
			currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 1; 
		else 
			currentValue = (Integer)defaultValue; 
		savedValue = currentValue;
	}
}
