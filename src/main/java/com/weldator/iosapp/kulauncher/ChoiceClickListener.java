/*
 * Stores the index of the mode the user taps in the wallpaper dialog into the owner's choice
 * field, which the confirm handler reads later.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

final class ChoiceClickListener implements android.content.DialogInterface.OnClickListener {
    final WallpaperPickClickListener owner;

    ChoiceClickListener(WallpaperPickClickListener wallpaperpickclicklistener) {
        owner = wallpaperpickclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.choice = i;
    }
}
