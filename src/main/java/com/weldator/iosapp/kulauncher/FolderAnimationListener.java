/*
 * Drives the open-folder transition. When the animation starts, it scrolls the background pager to
 * the current page, hides the dock, starts the folder page scroll and zoom-out, shows the folder
 * title and, during a drag, scrolls the dock. When it ends, it clears those flags and refreshes
 * the bitmaps. The zoom flags on IconGridView are static, so both callbacks change state shared by
 * every grid.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class FolderAnimationListener implements Animation.AnimationListener {
	final HomeFolderController owner;

	final boolean dragging;

	final ItemGroup folder;

	FolderAnimationListener(HomeFolderController owner, boolean dragging,
			ItemGroup item) {
		this.owner = owner;
		this.dragging = dragging;
		folder = item;
	}

	public final void onAnimationEnd(Animation animation) {
		owner.folderPage.expanding = false;
		// The package receiver checks for workspaceState 4 to decide whether a folder change
		// redraws the current page instead of the dock.
		owner.home.workspaceState = 4;

		if (owner.home.modeState.isDragInProgress()) {
			for (int ndx = 0; ndx < owner.home.backgroundPageContainer
					.getChildCount(); ndx++) {
				IconGridView2 bc = (IconGridView2) owner.home.backgroundPageContainer
						.getChildAt(ndx);

				bc.markBitmapsStale();
			}
		}
		owner.folderPage.setPauseJiggleForFolder(false);

		owner.folderPage.clearScrollAnimation();
		IconGridView.zoomOut = false;
		IconGridView.zoomIn = false;
		if (owner.folderView != null) {
			owner.folderView.refreshIconBitmaps();
		}
		// Undoes the dock scroll started in onAnimationStart for the same dragging flag.
		if (dragging) {
			owner.home.dockBar.suppressAnimation = false;
			owner.home.dockBar.invalidate();
		}
	}

	/**
	 * Does nothing.
	 */
	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// Page N sits at (N + 1) * pageWidth, because index 0 of the container holds an edge
		// child. With pageWidth 480, page 1 scrolls to 960.
		// Posted, so the pages openFolder just added are laid out and the scroll is not clamped.
		final PageScrollView pager = owner.home.backgroundScrollView;
		final int scrollX = (owner.home.gestureHelper.pageIndex + 1) * owner.home.config.pageWidth;
		pager.post(new Runnable() {
			public void run() {
				pager.scrollTo(scrollX, 0);
			}
		});
		owner.home.animateDockHide();

		owner.folderPage.startPageScroll( 250, 0);

		{
			IconGridView.zoomOut = true;
			IconGridView.zoomIn = false;
			owner.folderView = owner.home.getFolderPage();
			if (owner.folderView != null) {
				owner.folderView.startZoom(false, 250);
				owner.folderView.invalidate();
			}
		}
		owner.home.folderTitleView.show(owner.home.modeState.isDragInProgress(), folder);

		if (dragging) {
			owner.home.dockBar.startScroll(250, 0);
			owner.home.dockBar.invalidate();
		}
	}
}
