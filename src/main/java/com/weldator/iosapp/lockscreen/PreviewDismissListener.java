/*
 * Click handler for the preview's cancel button. It dismisses the owning preview dialog, which
 * also cleans up its zoom helper.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

final class PreviewDismissListener implements View.OnClickListener {
    final WallpaperPreviewDialog dialog;

    PreviewDismissListener(WallpaperPreviewDialog owner) {
        this.dialog = owner;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
