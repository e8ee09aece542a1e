package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

/**
 * Maps the choices in the app management dialog by position: 0 renames, 1 hides, 2 changes the
 * icon, 3 resets it.
 */
final class AppMenuClickListener implements DialogInterface.OnClickListener {
	final AppManagementItemClickListener owner;
	final AppItem appItem;

	AppMenuClickListener(AppManagementItemClickListener owner, AppItem appItem) {
		this.owner = owner;
		this.appItem = appItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			ActivityAppManagement.showRenameDialog(owner.activity, appItem);
			break;
		case 1:
			ActivityAppManagement.hideItem(owner.activity, appItem);
			break;
		case 2:
			ActivityAppManagement.pickIcon(owner.activity, appItem);
			break;
		case 3:
			ActivityAppManagement.resetIcon(owner.activity, appItem);
			break;
		}
	}
}
