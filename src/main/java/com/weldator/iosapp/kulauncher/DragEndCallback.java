/*
 * Completion callback that PagerTouchListener hands to the drag view's animateBack in folder mode.
 * When the item lands, it is written into the target page's slot and the page it came from is
 * marked pending.
 */
package com.weldator.iosapp.kulauncher;

final class DragEndCallback implements DropCallback {
    final PagerTouchListener pager;
    final IconGridView2 page;
    final int index;
    final IconGridView2 sourcePage;

    DragEndCallback(PagerTouchListener pager, IconGridView2 page, int index, IconGridView2 sourcePage) {
        this.pager = pager;
        this.page = page;
        this.index = index;
        this.sourcePage = sourcePage;
    }

    @Override
    public final void accept(AppItem item) {
        page.replaceIconAt(index, item);
        sourcePage.markPending();
    }
}
