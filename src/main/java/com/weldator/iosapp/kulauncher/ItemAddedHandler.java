/*
 * Drop callback bound to one page slot. It writes the accepted item into slot index of page and
 * marks nextPage pending. It then has the folder controller reflow its folder pages and compact
 * the others, in that order.
 */
package com.weldator.iosapp.kulauncher;

final class ItemAddedHandler implements DropCallback {
    final PagerTouchListener launcher;
    final IconGridView2 page;
    final int index;
    final IconGridView2 nextPage;
    ItemAddedHandler(PagerTouchListener launcher, IconGridView2 page, int index, IconGridView2 nextPage) {
        this.launcher = launcher;
        this.page = page;
        this.index = index;
        this.nextPage = nextPage;
    }
    
    @Override
    public void accept(AppItem itemToAdd) {
        // The slot position is fixed when the handler is built, not when the drop arrives.
        page.replaceIconAt(index, itemToAdd);
        nextPage.markPending();
        HomeFolderController.reflowFolderPages(launcher.home.folderController);
        HomeFolderController.compactOtherFolderPages(launcher.home.folderController);
    }
    
}
