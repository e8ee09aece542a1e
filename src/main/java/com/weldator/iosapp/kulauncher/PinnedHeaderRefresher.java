/*
 * Runnable that refreshes the host list's pinned header each time it runs.
 */
package com.weldator.iosapp.kulauncher;

final class PinnedHeaderRefresher implements Runnable {
    PinnedHeaderRefresher(BaseListView baseListView) {
        host = baseListView;
    }
    @Override
    public final void run() {
        host.refreshPinnedHeader();
    }

    final BaseListView host;
}
