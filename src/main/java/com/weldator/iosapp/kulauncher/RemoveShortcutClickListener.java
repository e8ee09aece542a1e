/*
 * Dialog click handler that removes a shortcut from the home screen. It takes the icon from the
 * dock or, failing that, from the first workspace page that holds it and from every folder page. A
 * recommended shortcut then keeps its database row with state 4, is logged and is reported as
 * deleted; any other shortcut's row is deleted. Finally the shortcut is released from the drag
 * listener and its icons are cleared.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.content.Intent;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

final class RemoveShortcutClickListener implements
		android.content.DialogInterface.OnClickListener {
	final HomeFolderController owner;

	final ShortcutItem shortcut;

	RemoveShortcutClickListener(HomeFolderController owner, ShortcutItem shortcut) {
		this.owner = owner;
		this.shortcut = shortcut;
	}

	public final void onClick(DialogInterface dialog, int id) {
		if (!owner.home.dockBar.removeIcon(shortcut)) {

			for (int ndx = 1; ndx < this.owner.home.pageContainer
					.getChildCount() - 1; ndx++) {
				IconGridView2 screen = owner.home.getPageView(ndx);
				if (screen.removeIcon(shortcut)) {
					break;
				}
			}

			for (int ndx = 1; ndx < this.owner.home.backgroundPageContainer
					.getChildCount() - 1; ndx++) {
				IconGridView2 screen = owner.home.getDockPageView(ndx);
				screen.removeIcon(shortcut);
			}
		}

		Intent intent = shortcut.intent;

		if ((intent != null)
				&& "recommendAlone".equals(intent
						.getStringExtra(ShortcutItem.EXTRA_TYPE))) {

			intent.putExtra("recommendstate", 4);
			owner.home.shortcutDb.updateShortcutIntent(
					shortcut.itemId, intent);
			MobclickAgent.onEvent(owner.home,
					"recommend_delete_download");

			RecommendManager.notifyDeleted(owner.home, new App(
					shortcut.title.toString(), intent
							.getStringExtra("recommendIconURL"),
					intent.getStringExtra("recommendDownloadURL"), intent
							.getStringExtra("recommendPackageName"), intent
							.getStringExtra("recommendversioncode")));

		} else {
			// Other shortcuts are removed from the shortcuts table by their id.
			owner.home.shortcutDb.database.delete("shortcuts", "id = ?",
					new String[]{Long.toString(shortcut.itemId)});
		}

		owner.home.iconDragListener.releaseTo(shortcut);
		shortcut.clearIcons();
	}
}
