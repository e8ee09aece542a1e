/*
 * Asks the host list to refresh its pinned header whenever the observed data changes or is
 * invalidated.
 */
package com.weldator.iosapp.kulauncher;

import android.database.DataSetObserver;

final class PinnedHeaderDataObserver extends DataSetObserver {
	PinnedHeaderDataObserver(BaseListView baseListView) {
        host = baseListView;
    }
	public final void onChanged() {
        host.refreshPinnedHeader();
    }
	public final void onInvalidated() {
        host.refreshPinnedHeader();
    }

	final BaseListView host;

}
