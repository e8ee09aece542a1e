/*
 * Click handler that empties the folder title's text field by setting it to an empty string,
 * leaving the rest of the title view as it is.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class FolderTitleClearListener implements View.OnClickListener {
    final FolderTitleView titleView;
    
    FolderTitleClearListener(FolderTitleView view) {
        titleView = view;
    }
    
    @Override
    public final void onClick(View v) {
        titleView.titleEdit.setText("");
    }
}
