package com.weldator.iosapp.kulauncher;

/** Adds the dragged group to the dock when it is empty and not locked, then refreshes the dock. */
final class DropIconRunnable implements Runnable {
    final HomeFolderController owner;

    DropIconRunnable(HomeFolderController homefoldercontroller)
    {
        owner = homefoldercontroller;
    }

    @Override
    public final void run()
    {
        // A group is added only when it is non-null, empty and unlocked, so a locked or filled
        // group is never added twice.
        if(owner.home.gestureHelper != null && owner.home.gestureHelper.getItemCount() == 0 && !owner.home.gestureHelper.locked)
        {
            owner.home.dockBar.addIcon(owner.home.gestureHelper);
            owner.home.shortcutDb.deleteFolder(owner.home.gestureHelper);
        }
        owner.home.dockBar.refreshIcons();
        if(owner.home.gestureHelper != null)
        {
            // The lock is released on every run, so it only blocks one add.
            owner.home.gestureHelper.locked = false;
        }
        owner.home.dockBar.invalidate();
    }
}
