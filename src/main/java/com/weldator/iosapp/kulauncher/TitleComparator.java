/*
 * Orders AppItems by label with String.compareTo, which is case-sensitive and compares UTF-16 code
 * units, so "Zebra" sorts before "apple".
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    final SortAndReloadClickListener listener;

    TitleComparator(SortAndReloadClickListener sortandreloadclicklistener) {
        listener = sortandreloadclicklistener;
    }

    public final int compare(Object obj, Object obj1) {
        AppItem app1 = (AppItem)obj;
        AppItem app2 = (AppItem)obj1;
        return app1.getLabel().compareTo(app2.getLabel());
    }
}
