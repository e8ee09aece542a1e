/*
 * Once the reset is confirmed, it gathers all items from Home, sorts them with TitleComparator and
 * lays the sorted list back out across the pages, then shows a completion toast.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Collections;
import java.util.Vector;

final class SortAndReloadClickListener implements android.content.DialogInterface.OnClickListener {
    final Home home;
    final ResetConfirmClickListener owner;

    SortAndReloadClickListener(ResetConfirmClickListener resetconfirmclicklistener, Home home1) {
        owner = resetconfirmclicklistener;
        home = home1;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Vector vector = home.collectAllItems(false, false);
        // The Vector is sorted in place, and that same list is then handed to
        // populatePagesFromList.
        Collections.sort(vector, new TitleComparator(this));
        home.populatePagesFromList(vector);
        Toast.makeText(home, R.string.sort_completed, 0).show();
    }
}
