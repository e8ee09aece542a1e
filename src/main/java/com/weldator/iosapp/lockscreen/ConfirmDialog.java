/*
 * A confirmation dialog that cannot be cancelled with back, whose OK button stays disabled until
 * the agree checkbox is checked. OK reports to the click listener and then dismisses; Cancel
 * dismisses and then reports to the cancel listener. After either, both listeners are cleared, so
 * each fires at most once.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ConfirmDialog extends Dialog
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private CheckBox agreeCheckBox;
    private Button okButton;
    private Button cancelButton;

    /**
     * Keeps the listener here without passing it to the base Dialog, so it runs only from the
     * Cancel button.
     */
    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener oncancellistener)
    {
        cancelListener = oncancellistener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        okButton.setEnabled(flag);
    }

    public ConfirmDialog(Context context, DialogInterface.OnClickListener onclicklistener)
    {
        super(context);
        setContentView(0x7f02002d);
        setTitle(0x7f080133);
        setCancelable(false);
        clickListener = onclicklistener;
        okButton = (Button)findViewById(0x7f0600b4);
        okButton.setOnClickListener(this);
        okButton.setEnabled(false);
        cancelButton = (Button)findViewById(0x7f0600b5);
        cancelButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox)findViewById(0x7f0600b3);
        agreeCheckBox.setOnCheckedChangeListener(this);
    }

	@Override
	public final void onClick(View view)
	{
		if(view == okButton)
		{
			// The -1 passed as the button id is the value of DialogInterface.BUTTON_POSITIVE.
			if(clickListener != null)
				clickListener.onClick(this, -1);
			dismiss();
		} else
		if(view == cancelButton)
		{
			dismiss();
			if(cancelListener != null)
				cancelListener.onCancel(this);
		} else
		{ 
			// Clicks from any other view leave both listeners in place.
			return;
		}
		cancelListener = null;
		clickListener = null;
	}
}
