/*
 * Reacts to the folder page animation. When it starts, the folder page and the dock scroll
 * together. When it ends, the folder page is cleared and dropped, the workspace state is reset and
 * jiggle resumes. The dragged group's iconInfo is then turned into a SettleAnimation that settles
 * either toward the first usable background page, while a drag is still in progress, or back to 0,
 * after which the group is cleared.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

/**
 * Animation listener that restores the home screen state once the folder
 * page animation ends.
 */
final class FolderAnimationListener2 implements Animation.AnimationListener {
    final HomeFolderController owner;

    FolderAnimationListener2(HomeFolderController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // From here on owner.folderPage is null, so any later use of it in this method would fail.
        owner.folderPage.collapsing = false;
        owner.folderPage.clearScrollAnimation();
        owner.folderPage = null;
        owner.home.workspaceState = 0;
        owner.home.currentPageView().setPauseJiggleForFolder(false);

        // The dock index and the active page are captured before the else branch clears
        // gestureHelper.
        int dockIndex = owner.home.dockBar.indexOfIcon(owner.home.gestureHelper);
        IconGridView2 activePage = owner.home.currentPageView();

        if (owner.home.modeState.isDragInProgress()) {
            // The cast to SettleAnimation on the following lines needs iconInfo to be a
            // SettleAnimation by then, so a FrameSprite is first handed the drop and then wrapped.
            if (owner.home.gestureHelper.iconInfo instanceof FrameSprite) {
                FrameSprite sprite = (FrameSprite)owner.home.gestureHelper.iconInfo;
                sprite.handleDrop(owner.home.iconDragListener);
                owner.home.gestureHelper.iconInfo = new SettleAnimation(owner.home.gestureHelper, sprite);
            }
            SettleAnimation settle = (SettleAnimation)owner.home.gestureHelper.iconInfo;

            // Find the first page that is neither empty nor holding nine icons; 0 if there is none.
            int firstAvailablePage = 1;
            // Only children 1 up to childCount - 2 are checked. Example with 5 children: pages 1,
            // 2 and 3 are checked; if page 1 holds 9 icons and page 2 holds 4, the result is 2.
            while (true) {
                if (firstAvailablePage >= owner.home.backgroundPageContainer.getChildCount() - 1) {
                    firstAvailablePage = 0;
                    break;
                }
                IconGridView2 grid = (IconGridView2)owner.home.backgroundPageContainer.getChildAt(firstAvailablePage);
                if (grid.getIcons().size() != 0 && grid.getIcons().size() != 9) {
                    break;
                }
                firstAvailablePage++;
            }
            // The target x is (page - 1) * (3 * pageStep + 2 * innerPad). Example: pageStep 100
            // and innerPad 10 give a step of 320, so page 2 settles at 320. The last argument uses
            // the same step times the group's own pageIndex - 1.
            settle.startSettleTo((int)((firstAvailablePage - 1) * (3.0F * owner.home.config.pageStep + 2.0F * owner.home.config.innerPad)), false, owner.dragTimeoutTask, (owner.home.config.pageStep * 3 + owner.home.config.innerPad * 2) * (owner.home.gestureHelper.pageIndex - 1));
            owner.postForPage(dockIndex, activePage);
        } else {
            // A group with no iconInfo gets a new FrameSprite, so the conversion below always
            // produces a SettleAnimation.
            if (owner.home.gestureHelper.iconInfo == null) {
                owner.home.gestureHelper.iconInfo = new FrameSprite(owner.home.config, owner.home.gestureHelper);
            }
            if (owner.home.gestureHelper.iconInfo instanceof FrameSprite) {
                FrameSprite sprite = (FrameSprite)owner.home.gestureHelper.iconInfo;
                sprite.handleDrop(owner.home.iconDragListener);
                owner.home.gestureHelper.iconInfo = new SettleAnimation(owner.home.gestureHelper, sprite);
            }
            ((SettleAnimation) owner.home.gestureHelper.iconInfo).startSettleTo(0, true, null, (owner.home.config.pageStep * 3 + owner.home.config.innerPad * 2) * (owner.home.gestureHelper.pageIndex - 1));
            owner.postForPage(dockIndex, activePage);
            // gestureHelper is cleared only in this branch; while a drag is in progress it stays
            // set.
            owner.home.gestureHelper = null;
            activePage.invalidate();
        }

        owner.home.dockBar.invalidate();
        // The dock is invalidated both before and after fadingIn is cleared.
        owner.home.dockBar.fadingIn = false;
        owner.home.dockBar.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The folder page and the dock are given the same arguments, so they move in step.
        owner.folderPage.startPageScroll(166, 250);
        owner.home.dockBar.startScroll(166, 250);
    }
}
