/*
 * Runs when the name dialog is confirmed: reads the text in the EditText at that moment and starts
 * an IconExportTask with it on the owner's preference activity.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final EditText input;
    final InputDialogClickListener owner;

    InputConfirmClickListener(InputDialogClickListener inputdialogclicklistener, EditText edittext) {
        owner = inputdialogclicklistener;
        input = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        (new IconExportTask(owner.activity, input.getText().toString())).execute(new Void[0]);
    }
}
