/*
 * Opens a bottom sheet with lockscreen, launcher and both as wallpaper targets, plus a cancel
 * entry, all wired to one OptionClickListener. The sheet is stored as the chooser's loadingDialog
 * so that OptionClickListener can dismiss it after a tap.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class ShowOptionsClickListener implements View.OnClickListener {
    final WallpaperChooserDialog chooser;
    
    ShowOptionsClickListener(WallpaperChooserDialog wallpaperChooserDialog) {
        super();
        chooser = wallpaperChooserDialog;
    }
    
    @Override
    public final void onClick(View view) {
        // A new sheet is built on each click, and the stored reference is replaced, so later
        // dismiss calls reach the newest sheet.
        chooser.loadingDialog = new BottomDialog(chooser.context);
        BottomDialog bottomDialog = chooser.loadingDialog;
        View option = chooser.getLayoutInflater().inflate(2130837600, null);
        TextView lockscreenOption = (TextView) option.findViewById(2131100001);
        TextView deskTopOption = (TextView) option.findViewById(2131100002);
        TextView bothOption = (TextView) option.findViewById(2131100003);
        TextView cancelTextView = (TextView) option.findViewById(2131099909);
        // Fake bold draws the cancel label bold through its Paint, without needing a bold
        // typeface.
        cancelTextView.getPaint().setFakeBoldText(true);
        OptionClickListener optionClickListener = new OptionClickListener(chooser, lockscreenOption, deskTopOption, bothOption);
        lockscreenOption.setOnClickListener(optionClickListener);
        deskTopOption.setOnClickListener(optionClickListener);
        bothOption.setOnClickListener(optionClickListener);
        // Cancel shares the listener but matches no option there, so it only closes the sheet.
        cancelTextView.setOnClickListener(optionClickListener);
        // -1 is MATCH_PARENT on both axes, so the options layout fills the dialog window.
        bottomDialog.setContentView(option, new ViewGroup.LayoutParams(-1, -1));
        chooser.loadingDialog.show();
        return;
    }
}
