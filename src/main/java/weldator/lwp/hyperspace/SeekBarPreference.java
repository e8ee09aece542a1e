/*
 * Dialog preference that edits an integer between a min and a max with a seek bar. The bar's
 * progress runs from 0 to max minus min, and offset converts progress to the stored value. Limits
 * and default come from XML attributes read in the constructor. While the dialog is open, each
 * drag updates the large value label and persists at once. OK writes the value again and notifies
 * listeners; cancel resets the in-memory value and the bar to what they were when the dialog
 * opened.
 */
package weldator.lwp.hyperspace;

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
    private TextView summaryView, valueView;
    private String dialogMessage, suffix;
    /**
     * value is the current setting and savedValue is the one to return to on cancel; both start at
     * 1 until a persisted or default value replaces them.
     */
    private int defaultValue, min, max, range, offset, value = 1, savedValue = 1;

    private Context context;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        {
            this.context = context;
            int dialogMessageID = attrs
                    .getAttributeResourceValue(
                            "http://schemas.android.com/apk/res/android",
                            "dialogMessage", 0);
            if (dialogMessageID != 0) {
                this.dialogMessage = context.getResources().getString(
                        dialogMessageID);
            } else {
                this.dialogMessage = "";
            }
            // suffix is null when no text attribute is given, and the labels then show the bare
            // number.
            suffix = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "text");
            max = attrs
                    .getAttributeIntValue(
                            "http://schemas.android.com/apk/res/android",
                            "max", 100);
            // min is read without a namespace, unlike the android attributes. With the default min
            // of -100 and max of 100, the bar spans 0..200 and offset is 100.
            min = attrs.getAttributeIntValue(null, "min", -100);
            range = max - min;
            offset = 0 - min;
            defaultValue = attrs
                    .getAttributeIntValue(
                            "http://schemas.android.com/apk/res/android",
                            "defaultValue", 50);
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        seekBar.setMax(range);
        // Example: with min -100, a value of 20 sets progress 120.
        seekBar.setProgress(this.value + offset);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        valueView = new TextView(context);

        if (dialogMessage != null)
            valueView.setText(dialogMessage);
        layout.addView(valueView);

        // Each time the dialog is built, the persisted value (or the XML default when none is
        // stored) replaces the in-memory value and becomes the cancel target.
        if (shouldPersist())
            value = getPersistedInt(defaultValue);
        savedValue = value;

        summaryView = new TextView(context);
        summaryView.setGravity(Gravity.CENTER_HORIZONTAL);
        summaryView.setTextSize(32);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        String t = String.valueOf(value);
        summaryView.setText(suffix == null ? t : t.concat(suffix));
        layout.addView(summaryView, params);

        seekBar = new SeekBar(context);
        seekBar.setMax(range);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        seekBar.setProgress(this.value + offset);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            savedValue = value;

            SharedPreferences.Editor editor = getEditor();
            editor.putInt(getKey(), this.value);
            editor.commit();
            callChangeListener(new Integer(this.value));
        } else {
            // Cancel puts back the value from when the dialog opened and moves the bar to match;
            // the bar is null if the dialog view was never created.
            int value = this.value = savedValue;
            if (seekBar != null)
                seekBar.setProgress(this.value + offset);
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    public void onProgressChanged(SeekBar s, int v, boolean fromTouch) {
        // Maps progress back to the setting: with min -100, progress 0 gives -100.
        value = v - offset;
        String t = String.valueOf(v - offset);
        summaryView.setText(suffix == null ? t : t.concat(suffix));
        if (shouldPersist())
            persistInt(value);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // Restoring reads the persisted int and falls back to the XML default. Otherwise the
        // default object handed in must be an Integer for the cast to succeed.
        if (restoreValue)
            value = shouldPersist() ? getPersistedInt(this.defaultValue) : 1;
        else
            value = (Integer) defaultValue;
        savedValue = value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar c) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar c) {
    }
}
