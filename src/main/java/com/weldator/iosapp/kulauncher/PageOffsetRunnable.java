/*
 * Moves the background folder pages by one page. The caller sets forward and callback before
 * posting; forward goes to the previous page. A pending page index is reset before scrolling, and
 * the callback is handed to Home once and then dropped.
 */
package com.weldator.iosapp.kulauncher;

/** Changes the background page in the given direction unless it is already at that edge. */
final class PageOffsetRunnable implements Runnable {
    final HomeFolderController owner;
    public Runnable callback;
    public boolean forward;

    PageOffsetRunnable(HomeFolderController homefoldercontroller)
    {
        owner = homefoldercontroller;
    }

    @Override
    public final void run()
    {
        int i = owner.home.backgroundScrollView.getScrollX();
        // Example with 5 children and pageWidth 400: forward is blocked at scrollX 400 or less,
        // backward at 1200 or more. On this early return the callback is kept.
        if(forward && i <= owner.home.config.pageWidth || !forward && i >= (owner.home.backgroundPageContainer.getChildCount() - 2) * owner.home.config.pageWidth)
        {
            return;
        }
        if(owner.home.pendingPageIndex.intValue() >= 0)
        {
            owner.home.pendingPageIndex = Integer.valueOf(-1);
        }
        int j = owner.home.backgroundScrollView.getScrollX();
        // k is the offset into the current page, for example scrollX 850 with pageWidth 400 gives
        // 50; both values are passed on.
        int k = j % owner.home.config.pageWidth;
        if(forward)
        {
            Home.scrollToPreviousFolderPage(owner.home, j, k, callback);
        } else
        {
            Home.scrollToNextFolderPage(owner.home, j, k, callback);
        }
        // The callback is dropped so a later run without a new one does not fire it again.
        callback = null;
    }
}
