/*
 * Animation listener that removes the folder title view from layout once its animation ends. Start
 * and repeat events are ignored.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final FolderTitleView titleView;
    
    HideOnAnimationEndListener(FolderTitleView view) {
        titleView = view;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {}
    
    @Override
    public final void onAnimationRepeat(Animation animation) {}
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE frees the view's layout space instead of only making it invisible.
        titleView.setVisibility(View.GONE);
    }
}
