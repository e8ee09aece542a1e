/*
 * Finishes handling the dragged group: it removes empty folder pages, updates icon positions and
 * folder icons, stores the group's next scroll offset and then clears the group. It does nothing
 * when no group is set.
 */
package com.weldator.iosapp.kulauncher;

/** Finishes handling of the dragged group and clears it. */
final class ResetDragRunnable implements Runnable {
    final HomeFolderController owner;
    ResetDragRunnable(HomeFolderController homefoldercontroller)
    {
        owner = homefoldercontroller;
    }

    @Override
    public final void run()
    {
        if(owner.home.gestureHelper != null)
        {
            HomeFolderController.removeEmptyFolderPages(owner);
            owner.updateIconPositions();
            owner.refreshFolderIcons();
            // The offset is computed before gestureHelper is cleared on the next line, which the
            // order requires.
            owner.home.gestureHelper.scrollOffset = owner.home.gestureHelper.computeNextIndex(owner.home.config);
            owner.home.gestureHelper = null;
        }
    }
}
