/*
 * Starts the Intent stored in the tapped list entry's tag for a result with request code 0,
 * looking the entry up by position in the management screen's launcherState adapter.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ShortcutItemClickListener implements
        AdapterView.OnItemClickListener {

    final ActivityShortcutManagement management;

    ShortcutItemClickListener(ActivityShortcutManagement activityshortcutmanagement) {
        management = activityshortcutmanagement;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
                                  long l) {
        DrawableEntry listentry = (DrawableEntry) management.launcherState.getItem(i);
        Intent intent = (Intent) listentry.tag;
        management.startActivityForResult(intent, 0);
    }
}
