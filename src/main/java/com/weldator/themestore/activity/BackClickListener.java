/*
 * Click handler that forwards every click on its view to the host ThemeActivity's back-press
 * handling.
 */
package com.weldator.themestore.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ThemeActivity host;

    BackClickListener(ThemeActivity host) {
        this.host = host;
    }

    public final void onClick(View view) {
        host.onBackPressed();
    }
}
