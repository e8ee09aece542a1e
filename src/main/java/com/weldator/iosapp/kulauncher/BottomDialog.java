/*
 * Builds a dialog pinned to the bottom of the screen, centred horizontally, that closes on an
 * outside touch. On HONEYCOMB and later it also fills the width and uses the share-dialog window
 * animation. The one-argument constructor applies the BottomDialog theme.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;

public class BottomDialog extends Dialog {

    private Context context;
    private Window window;

    public BottomDialog(Context context) {
        this(context, R.style.BottomDialog);
        this.context = context;
    }

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCanceledOnTouchOutside(true);
        window = getWindow();
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            window.setWindowAnimations(R.style.Animation_ShareDialog);
            gravity = gravity | Gravity.FILL_HORIZONTAL;
        }
        window.setGravity(gravity);
    }
}
