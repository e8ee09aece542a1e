/*
 * Drop callback that adds the icon to a folder, rebuilds its preview and ends its drag animation.
 * When a drop slot is pending, that cell of the current page is moved to the end and removed, and
 * the slot is reset to -1.
 */
package com.weldator.iosapp.kulauncher;

final class SetFolderItemCallback implements DropCallback {
	final HomeFolderController owner;

	final ItemGroup folder;

	SetFolderItemCallback(HomeFolderController owner, ItemGroup folder) {
		this.owner = owner;
		this.folder = folder;
	}

	@Override
	public final void accept(AppItem icon) {
		folder.insertItem(icon);
		folder.buildBitmap(owner.home.config);
		folder.iconInfo.handleDrop(owner.home.iconDragListener);

		if (owner.home.pendingDropSlot >= 0) {
			IconGridView2 screen = owner.home.currentPageView();
			screen.moveIconTo(owner.home.pendingDropSlot,
					screen.getCount() - 1, true);
			screen.removeIconAt(screen.getCount() - 1);
			owner.home.pendingDropSlot = -1;
		}
	}
}
