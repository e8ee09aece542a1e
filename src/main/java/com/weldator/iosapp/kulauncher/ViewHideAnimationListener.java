/*
 * Handles the animation that hides the bottom bar. At the start it fetches the folder page, sets
 * the shared IconGridView.zoomIn flag, starts the page zoom and dismisses the title editor. At the
 * end it removes the bar, refreshes the folder page's icon bitmaps, redraws the root and clears
 * zoomIn.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

final class ViewHideAnimationListener implements Animation.AnimationListener {

	final HomeFolderController owner;

    ViewHideAnimationListener(HomeFolderController homefoldercontroller)
    {
        owner = homefoldercontroller;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.home.bottomBar.setVisibility(View.GONE);
		if (owner.folderView != null) {
			owner.folderView.refreshIconBitmaps();
		}
		owner.home.rootFrame.invalidate();
		IconGridView.zoomIn = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// getFolderPage may return null, so every use of folderView in both callbacks is guarded.
		owner.folderView = owner.home.getFolderPage();
		// zoomIn is static, so it is shared by every IconGridView while the animation runs.
		IconGridView.zoomIn = true;
        if(owner.folderView != null)
        {
            owner.folderView.startZoom(true, 500);
        	owner.folderView.invalidate();
        }
		owner.home.folderTitleView.dismissEditor();
	}

}
