/*
 * Watches the workspace scroll position to keep page bitmaps near the visible page. On entering a
 * new page, it releases the page two ahead and starts drawing the page behind. Nothing happens in
 * low-memory mode.
 */
package com.weldator.iosapp.kulauncher;

final class PageScrollHandler implements OnPositionChangedListener {
    final Home home;
    /**
     * A one-element array shared with the creator, so the last page seen persists across calls.
     */
    final int lastPage[];
    PageScrollHandler(Home home, int lastPage[]) {
        this.home = home;
        this.lastPage = lastPage;
    }
    
    @Override
    public void onPositionChanged(int pos) {
        if(Application.lowMemoryMode)
            return;
        // E.g. pos 1500 with width 720 gives page 2; page 4 is released and page 1 is redrawn.
        int curPage = pos / home.pageWidth;
        if (curPage == lastPage[0])
            return;
        int front = curPage - 1;
        int next = curPage + 2;
        if (next < home.pageContainer.getChildCount() - 1)
            home.getPageView(next).releaseBitmaps();
        if (!Application.lowMemoryMode && front > 0)
            home.getPageView(front).startDrawTask();
        lastPage[0] = curPage;
    }
}
