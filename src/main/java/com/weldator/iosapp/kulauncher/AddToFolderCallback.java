/*
 * Drop callback that puts a dropped icon into an existing folder, rebuilds the folder's preview
 * and settles its animation. When a drop slot is pending, the grid cell at that slot is moved to
 * the end and removed.
 */
package com.weldator.iosapp.kulauncher;

final class AddToFolderCallback implements DropCallback {
	final HomeFolderController owner;

	final ItemGroup folder;

	final IconGridView2 screen;

	AddToFolderCallback(HomeFolderController owner, ItemGroup folder, IconGridView2 cell) {
		this.owner = owner;
		this.folder = folder;
		screen = cell;
	}

	@Override
	public final void accept(AppItem icon) {
		folder.insertItem(icon);
		// the empty cells that the hover's second step left are closed up
		folder.compactItems();
		folder.buildBitmap(owner.home.config);
		folder.iconInfo.handleDrop(owner.home.iconDragListener);

		// Computed after the insert and the compaction, so the settle target reflects the folder's
		// new contents.
		int end = folder.computeNextIndex(owner.home.config);

		// Assumes the folder's drag animation is already a SettleAnimation; any other type throws
		// ClassCastException here.
		SettleAnimation anim = (SettleAnimation) folder.iconInfo;
		anim.startSettle(end, true, null);

		// The cell at pendingDropSlot moves to the last position and is removed there. The slot is
		// then reset to -1, so later callbacks don't repeat this.
		if (owner.home.pendingDropSlot >= 0) {
			screen.moveIconTo(owner.home.pendingDropSlot,
					screen.getCount() - 1, true);
			screen.removeIconAt(screen.getCount() - 1);
			owner.home.pendingDropSlot = -1;
			owner.home.dockBar.refreshIcons();
		}
	}
}
