/*
 * Click listener that snaps its ShowSearcherScrollView closed; the clicked view itself is ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class ShowSearcherClickListener implements View.OnClickListener {
    final ShowSearcherScrollView scrollView;

    ShowSearcherClickListener(ShowSearcherScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    @Override
    public final void onClick(View view) {
        scrollView.snapClosed();
    }
}
