/*
 * Moves the workspace by one page, with forward going to the previous page, unless the scroll is
 * already at that edge. A pending drop placeholder icon is removed from the current page before
 * the switch, and the callback set by the caller is passed on once and then dropped.
 */
package com.weldator.iosapp.kulauncher;

/** Changes the workspace page in the given direction unless it is already at that edge. */
final class PageSwitchRunnable implements Runnable {
    final HomeFolderController owner;
    public Runnable callback;
    public boolean forward;

    PageSwitchRunnable(HomeFolderController homefoldercontroller)
    {
        owner = homefoldercontroller;
    }

    @Override
    public final void run()
    {
        int i = owner.home.workspaceScrollView.getScrollX();
        // Example with 5 children and pageWidth 480: forward is blocked at scrollX 480 or less,
        // backward at 1440 or more; on this return the callback is kept.
        if(forward && i <= owner.home.pageWidth || !forward && i >= (owner.home.pageContainer.getChildCount() - 2) * owner.home.pageWidth)
        {
            return;
        }
        // The placeholder slot is removed while the current page is still the one holding it,
        // before the scroll changes which page is current.
        if(owner.home.pendingDropSlot.intValue() >= 0)
        {
            owner.home.currentPageView().removeIconAt(owner.home.pendingDropSlot.intValue());
            owner.home.pendingDropSlot = Integer.valueOf(-1);
        }
        if(forward)
        {
            Home.scrollToPreviousPage(owner.home, callback);
        } else
        {
            Home.scrollToNextPage(owner.home, callback);
        }
        callback = null;
    }
}
