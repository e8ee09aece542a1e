/*
 * Dialog preference that edits one int through a seek bar shown under a large value readout.
 * Attributes from the android namespace give the message, suffix, default (50 if absent) and
 * maximum (100 if absent). onCreateDialogView builds the view, loads the persisted value and
 * records it as savedValue. Each bar move then updates value and, when persisting, stores it at
 * once. Cancelling restores savedValue, while confirming commits value under the key and notifies
 * the change listener.
 */
package weldator.lwp.solarwind;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;
	private TextView valueView;
	private TextView messageView;
	private int value = 1;
	private int savedValue = 1;
	private int maxValue;
	private int defaultValue;
	private String dialogMessage;
	private String suffix;
	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// A resource id of 0 means the attribute is absent, so the message falls back to an empty
		// string.
		int dialogMessageId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "dialogMessage",
				0);
		if (dialogMessageId != 0)
			this.dialogMessage = context.getResources().getString(
					dialogMessageId);
		else
			this.dialogMessage = "";

		// May be null, in which case the readout shows the bare number.
		this.suffix = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		this.defaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "defaultValue",
				50);
		this.maxValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "max", 100);

	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// Re-applies max and progress on rebind so the bar matches value, which onSetInitialValue
		// or a cancel may have changed.
		seekBar.setMax(this.maxValue);
		seekBar.setProgress(this.value);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		messageView = new TextView(context);
		if (dialogMessage != null)
			messageView.setText(dialogMessage);

		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setMax(this.maxValue);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Without persistence, value keeps whatever onSetInitialValue or an earlier dialog left in
		// it.
		if (shouldPersist())
			value = getPersistedInt(defaultValue);
		savedValue = value;
		// valueView is created above because a progress change calls back into onProgressChanged,
		// which writes to it.
		seekBar.setProgress(value);

		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {

		// return if change was cancelled
		if (!positiveResult) {
			// When the bar had moved, setting it back fires onProgressChanged, which also persists
			// savedValue over the values stored while dragging.
			this.value = this.savedValue;
			if (this.seekBar != null) {
				seekBar.setProgress(this.value);
			} else {
				this.value = this.value;
			}
			super.onDialogClosed(positiveResult);
			return;
		}

		// persist
		this.savedValue = this.value;
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), this.value);
		editor.commit();

		// notify
		callChangeListener(this.value);

		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue,
			boolean fromTouch) {
		// With suffix "%" and progress 40, the readout shows 40%.
		String t = String.valueOf(newValue);
		valueView
				.setText(suffix == null ? t
						: new StringBuilder(String.valueOf(t))
								.append(this.suffix).toString());
		if (shouldPersist())
			persistInt(newValue);
		this.value = newValue;
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		super.onSetInitialValue(restorePersistedValue, defaultValue);
		if (restorePersistedValue) {
			// Restoring without persistence falls back to 1 rather than the attribute default.
			this.value = shouldPersist() ? getPersistedInt(this.defaultValue)
					: 1;
		} else {
			this.value = ((Integer) defaultValue).intValue();
		}
		this.savedValue = value;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
